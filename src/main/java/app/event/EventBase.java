/*
 * Common superclass of the app's event types; adds nothing to BaseBean.
 */
package app.event;

import com.calsazo.xfanreadtv.model.bean.BaseBean;

public abstract class EventBase extends BaseBean {
}
