package unnamed;

import android.text.TextUtils;

/** Checks of what the user types. */
public class InputUtils {

    /** A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9. */
    public static boolean isMobileNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
