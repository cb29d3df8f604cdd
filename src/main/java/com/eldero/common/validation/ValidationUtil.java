/*
 * Runs OVal constraint checks on an object and turns violation messages into text through
 * SpringUtil.getMessage, using each non-empty message as the lookup key. validation stops at the
 * first violation by throwing, while getValidationMessage collects every violation in the
 * validator's order.
 */
package com.eldero.common.validation;

import com.eldero.common.util.SpringUtil;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

import org.apache.commons.collections.CollectionUtils;

/**
 * 说明:校验工具
 */
@SuppressWarnings("rawtypes")
public class ValidationUtil {

    /**
     * 校验对象，不通过时以第一条错误信息抛异常
     */
    public static void validation(Object validationObj) throws ValidationException {
        Validator validator = new Validator();
        List violates = validator.validate(validationObj);
        if (CollectionUtils.isNotEmpty(violates)) {
            ConstraintViolation violate = (ConstraintViolation) violates.get(0);
            String msg = violate.getMessage();
            // A null or empty message is thrown as is, without lookup.
            if (StringUtil.isNotEmpty(msg)) {
                msg = SpringUtil.getMessage(msg);
            }
            throw new ValidationException(msg);
        }
    }

    /**
     * 校验对象，返回所有校验规则的错误信息
     */
    public static List<String> getValidationMessage(Object validationObj) {
        Validator validator = new Validator();
        List<ConstraintViolation> violates = validator.validate(validationObj);
        // Stays null when there are no violations, so callers get null rather than an empty list.
        List<String> messages = null;
        if (CollectionUtils.isNotEmpty(violates)) {
            messages = new ArrayList<String>();
            for (ConstraintViolation violate : violates) {
                String msg = violate.getMessage();
                if (StringUtil.isNotEmpty(msg)) {
                    msg = SpringUtil.getMessage(msg);
                }
                // Empty messages are added untranslated, keeping one entry per violation.
                messages.add(msg);
            }
        }
        return messages;
    }
}
