/*
 * Abstract base class for the event objects in this package; it extends BaseBean.
 */
package com.calsazo.xfanreadtv.model.event;

import com.calsazo.xfanreadtv.model.bean.BaseBean;

public abstract class BaseEvent extends BaseBean {

}
