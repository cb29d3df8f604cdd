/*
 * Base for permission adapters, holding a check mode and a working mode.
 * PermissionAdapterHander.setValidModal updates the check mode on a registered adapter, and
 * subclasses supply the three checks.
 */
package com.eldero.common.permission;

public abstract class AbsPermissionAdapter implements IPermissionAdapter {

    private ValidModal validModal;
    private WorkingModal workingModal;

    public ValidModal getValidModal() {
        return validModal;
    }

    public void setValidModal(ValidModal validModal) {
        this.validModal = validModal;
    }

    public WorkingModal getWorkingModal() {
        return workingModal;
    }

    public void setWorkingModal(WorkingModal workingModal) {
        this.workingModal = workingModal;
    }
}
