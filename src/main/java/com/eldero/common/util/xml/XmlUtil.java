/*
 * Replaces characters that XML 1.0 forbids with spaces. This happens either always, or only when
 * the text holds Office-style markup, found as a class="MsoNormal" or mso- attribute inside a tag.
 */
package com.eldero.common.util.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明:XML相关工具类
 */
public class XmlUtil {

    public static String filterIllegalCharacter(String xmlContent) {
        return filterIllegalCharacter(xmlContent, false);
    }

    public static String filterIllegalCharacter(String xmlContent, boolean ifMsoCode) {
        if (ifMsoCode) {
            // With the flag set, text without such markup is returned unchanged.
            if (isMsoMarkup(xmlContent)) {
                xmlContent = replaceIllegalChars(xmlContent);
            }
        } else {
            xmlContent = replaceIllegalChars(xmlContent);
        }
        return xmlContent;
    }

    private static boolean isMsoMarkup(String xmlContent) {
        String tagPattern = "((?i)<\\w[^>]*(( class=\"?MsoNormal\"?)|(=\"mso-)|( mso-)))";
        Pattern pattern = Pattern.compile(tagPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(xmlContent);
        return matcher.find();
    }

    private static String replaceIllegalChars(String input) {
        // Null or whitespace-only input becomes the empty string.
        if (input == null || input.trim().length() == 0) {
            return "";
        }
        // By code point, so a surrogate pair (an emoji, say) is one legal character.
        for (int i = 0; i < input.length(); i += Character.charCount(input.codePointAt(i))) {
            if (!isLegalXmlChar(input.codePointAt(i))) {
                // One char unit is swapped for one space, so the length and the loop index stay
                // aligned; e.g. a, U+0001, b becomes "a b", and a lone surrogate is replaced the
                // same way.
                input = input.substring(0, i) + " " + input.substring(i + 1);
            }
        }
        return input;
    }

    private static boolean isLegalXmlChar(int character) {
        // These are the XML 1.0 Char ranges: tab, line feed, carriage return, U+0020 to U+D7FF,
        // U+E000 to U+FFFD and U+10000 to U+10FFFF; surrogate values and other control characters
        // fall outside.
        return (character >= 32 && character <= 55295) || (character == 10) || (character == 9) || (character == 13)
                || (character >= 57344 && character <= 65533) || (character >= 65536 && character <= 1114111);
    }

}
