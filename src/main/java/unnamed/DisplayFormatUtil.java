/*
 * Formatting helpers for display: trimming long numeric strings, printing a price with at most one
 * decimal, and mapping a VIP level to a drawable resource.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.skeleton.R;

import java.text.DecimalFormat;

public class DisplayFormatUtil {
    public static String shortenNumberString(String realString) {
        if (TextUtils.isEmpty(realString)) {
            return "";
        } else if (realString.length() > 6) {
            String tenthUnit = realString.substring(realString.length() - 7, realString.length() - 6);
            Integer value = Integer.valueOf(tenthUnit);
            if (value.intValue() > 0) {
                return realString.substring(realString.length() - 7);
            } else {
                return realString.substring(realString.length() - 6);
            }
        } else {
            return realString;
        }
    }

    public static String formatDoubleTrimZero(double price) {
        String muchFee="";
        if(price>0){
            // Rounds to one decimal with DecimalFormat's default half-even mode, then drops a ".0"
            // part. 12.04 becomes "12.0" and then "12", while 3.46 becomes "3.5".
            DecimalFormat format = new DecimalFormat("##########0.0");
            String oFee = format.format(price);
            int decimalIndex=oFee.indexOf(".");
            String jiao=oFee.substring(decimalIndex+1,oFee.length());
            if("0".equals(jiao)) {
                muchFee=oFee.substring(0,decimalIndex);
            }else{
                muchFee=oFee;
            }
        }else{
            // Zero and negative prices both print as "0".
            muchFee="0";
        }
        return muchFee;
    }

    public static int getVipDrawableRes(int level){
        int vipRes = R.drawable.vip_wang;
        switch (level){
            case 1:
                vipRes = R.drawable.vip_wang;
                break;
            case 2:
                vipRes = R.drawable.vip_qin;
                break;
            case 3:
                vipRes = R.drawable.vip_gong;
                break;
            case 4:
                vipRes = R.drawable.vip_hou;
                break;
            case 5:
                vipRes = R.drawable.vip_bo;
                break;
            case 6:
                vipRes = R.drawable.vip_zi;
                break;
            case 7:
                vipRes = R.drawable.vip_nan;
                break;
            // Levels outside 1 to 7 get the same drawable as level 7.
            default:
                vipRes = R.drawable.vip_nan;
                break;
        }
        return vipRes;
    }
}
