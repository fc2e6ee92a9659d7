/*
 * Pairs a forced-update entity with an update-prompt entity; each getter returns null until its
 * setter has run.
 */
package com.calsazo.xfanreadtv.model.bean;

public class VersionUpdateEntity extends BaseBean{

    private UpdateForceEntity updateForce;
    private UpdatePromptEntity updatePrompt;

    public void setUpdateForce(UpdateForceEntity updateForce) {
        this.updateForce = updateForce;
    }

    public void setUpdatePrompt(UpdatePromptEntity updatePrompt) {
        this.updatePrompt = updatePrompt;
    }

    public UpdateForceEntity getUpdateForce() {
        return updateForce;
    }

    public UpdatePromptEntity getUpdatePrompt() {
        return updatePrompt;
    }
}
