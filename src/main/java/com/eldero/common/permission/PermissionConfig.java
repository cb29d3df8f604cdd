/*
 * Permission settings for one handler, read from annotations. They start as no adapter, check mode
 * NULL and working mode ANNOTATION.
 */
package com.eldero.common.permission;

import com.eldero.common.util.StringUtil;

public class PermissionConfig {
    protected String name;
    protected String adapter = null;
    protected ValidModal validModal = ValidModal.NULL;
    protected WorkingModal workingModal = WorkingModal.ANNOTATION;

    public ValidModal getValidModal() {
        return validModal;
    }

    public void setValidModal(ValidModal validModal) {
        this.validModal = validModal;
    }

    public String getAdapter() {
        return adapter;
    }

    /**
     * Ignores values StringUtil treats as empty, so a method annotation with no adapter keeps the
     * class-level one set before it.
     */
    public void setAdapter(String adapter) {
        if (StringUtil.isNotEmpty(adapter)) {
            this.adapter = adapter;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WorkingModal getWorkingModal() {
        return workingModal;
    }

    public void setWorkingModal(WorkingModal workingModal) {
        this.workingModal = workingModal;
    }
}
