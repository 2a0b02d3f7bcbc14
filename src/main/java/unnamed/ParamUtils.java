/*
 * Builds request parameters: an MD5 signature, an OkHttp form body and a GET query string.
 * signParams has concatValues join the values only, without keys, in ascending key order. When
 * asked, it appends AppConfig4's sign key before hashing.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ParamUtils {

  /**
   * 生成参数签名
   *
   * @param mKey   是否添加mkey
   */
  public static String signParams(Map<String, String> params, boolean mKey) {
    // Returns null for null or empty input. A TreeMap argument is used in its own order, which may
    // come from a custom comparator; any other map is copied into a natural-order TreeMap. For
    // example, {b=2, a=1} concatenates to "12", and with mKey the sign key is appended before MD5.
    String paramString = "";
    if (null == params || params.size() == 0) {
      return null;
    }
    Map<String, String> mapByASCII;
    if (params instanceof TreeMap) {
      paramString=concatValues(params);
    } else {
      mapByASCII = new TreeMap<>();
      mapByASCII.putAll(params);
      //取出参数值并拼成字符串
      paramString=concatValues(mapByASCII);
    }
    String paramMd5;
    if (mKey) {
      paramMd5 = Md5Utils.md5(
              paramString + AppConfig4.getInstance().getSignKey()
      );
    } else {
      paramMd5 = Md5Utils.md5(paramString);
    }
    return paramMd5;
  }

  @NonNull
  private static String concatValues(Map<String, String> mapByASCII) {
    String paramString;
    StringBuilder stringBuffer = new StringBuilder("");
    Iterator<String> map = mapByASCII.keySet().iterator();
    if (map != null) {
      while (map.hasNext()) {
        // A null value appends the text "null", so it still changes the signature.
        stringBuffer.append(mapByASCII.get(map.next()));
      }
    }
    paramString = stringBuffer.toString();
    return paramString;
  }

  public static okhttp3.FormBody.Builder toParamBuilder(Map<String,String> params){
    // Returns an empty builder for null or empty input; callers call build() themselves.
    okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
    if(params!=null&&params.size()>0){
      for (Map.Entry<String, String> next : params.entrySet()) {
        builder.add(next.getKey(),next.getValue());
      }
    }
    return builder;
  }

  /**
   * Joins entries with & in the map's iteration order. Only the checkToken value is URL-encoded,
   * using the single-argument encode with the platform default charset; all other keys and values
   * go in raw.
   */
  public static String buildQueryString(Map<String,String> params){
    String paramsGet = "";
    if(null!=params&&params.size()>0){
      boolean isFist = true;
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if(TextUtils.isEmpty(paramsGet)){
          isFist = true;
        }else{
          isFist = false;
        }
        if (isFist) {
          //第一个参数前不加&
          if ("checkToken".equals(entry.getKey())) {
            paramsGet = entry.getKey() +
                    "=" +
                    URLEncoder.encode(entry.getValue());
          } else {
            paramsGet = entry.getKey() + "=" + entry.getValue();
          }
        } else {
          //再往后面添加参数就要加上&符号
          if ("checkToken".equals(entry.getKey())) {
            paramsGet += "&" +
                    entry.getKey() +
                    "=" +
                    URLEncoder.encode(entry.getValue());
          } else {
            paramsGet += "&" + entry.getKey() + "=" + entry.getValue();
          }
        }
      }
    }
    return paramsGet;
  }
}
