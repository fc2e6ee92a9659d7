/*
 * A BaseBean with no fields of its own, so it inherits the JSON toString.
 */
package com.calsazo.xfanreadtv.model.bean;

public class BaseResult extends BaseBean {
}
