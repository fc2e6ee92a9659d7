/*
 * Base type for the model beans: they are Serializable, and toString returns the JSON produced by
 * JsonUtils.
 */
package com.calsazo.xfanreadtv.model.bean;

import app.util.JsonUtils;

import java.io.Serializable;

public class BaseBean implements Serializable {

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
