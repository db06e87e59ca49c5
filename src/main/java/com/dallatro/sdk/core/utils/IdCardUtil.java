package com.dallatro.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a mainland resident ID number (18 digits with its check character, or the old 15-digit
 * form).
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * {region code (6 digits), birthday (yyyyMMdd), age in whole years}, or null when the number
     * does not parse (format, birthday or check character wrong).
     */
    public static Object[] getIdCardInfo(String idCard) {
        if (null == idCard) {
            return null;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        String birthday;
        if (id.matches("\\d{15}")) {
            birthday = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[\\dX]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
                return null;
            }
            birthday = id.substring(6, 14);
        } else {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(birthday);
        } catch (ParseException e) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        if (birth.after(now.getTime())) {
            return null;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return new Object[]{id.substring(0, 6), birthday, age};
    }
}
