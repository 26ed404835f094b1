package com.briveto.yonggongbao.utils;

/**
 * Input checks for the forms. A null input fails every check.
 */
public class ValidateUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * A mainland mobile number: 11 digits starting 13-19.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A contact telephone: a mobile number, or a landline with its area code (0xx-xxxxxxxx).
     */
    public static boolean isPatternMatch(String phone) {
        return phone != null && (isValidPhone(phone) || phone.matches("0\\d{2,3}-?\\d{7,8}"));
    }

    /**
     * The SMS verification code: 4 to 6 digits.
     */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /**
     * 6-16 letters and digits.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * The login account (user name or phone number): not empty, no spaces.
     */
    public static boolean isUsernameValid(String username) {
        return username != null && username.matches("\\S+");
    }

    /**
     * An 18-character resident ID number: 17 digits and a check character (digit or X) that
     * matches the weighted sum of the 17 digits.
     */
    public static boolean isValidIdCard(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
