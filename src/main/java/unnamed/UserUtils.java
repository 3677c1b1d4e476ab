package unnamed;

import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;

/**
 * Reads the saved login without a Context of the caller's own.
 */
public class UserUtils {

    public static String getToken() {
        return new UserInfoBean(MyApplication.instance).getToken();
    }
}
