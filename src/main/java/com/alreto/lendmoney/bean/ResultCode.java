/*
 * Groups integer status codes into nested constant interfaces, one per kind of request or check,
 * and carries a single request result as a code and message pair. Codes are unique only within
 * their own interface: 0 marks success in five groups and -1 means a different failure in four, so
 * a value must be compared against the group its producer uses.
 */
package com.alreto.lendmoney.bean;

public class ResultCode {

    public interface RequestShareCode {
        int SEND_FAILURE = -10;
    }
    /**
     * Success is 0 and every failure here is negative, so resultCode < 0 covers all three failure
     * kinds.
     */
    public  interface RequestResultCode{
        public static final int RESULT_OK=0;
        public static final int RESULT_NULL=-1;//一般为返回的code为null时所判定的错误类型
        public static final int RESULT_DATA_FORMAT_ERROR=-2;//一般为返回的json解析时所判定的错误类型
        public static final int RESULT_ERROR=-3;//一般为返回的请求时所判定的错误类型
    }
    /**
     * Defaults to 0, which equals RESULT_OK, until a caller assigns it.
     */
    public int resultCode;  //request返回code
    public String resultMessage; //request返回message



    public interface CheckRegNameAndPasswdType {
        public static final int CHECK_OK = 0;//注册/修改 检测验证通过
        public static final int CHECK_REG_NAME_ERROR = -1;//用户名错误
        public static final int CHECK_REG_PASSWD_ERROR = -2;//密码错误
        public static final int CHECK_REG_NICK_NAME_ERROR = -3;//昵称错误
    }

    /**
     * Unlike the other check groups, failures here are positive and paired per field: an odd code
     * means the field is empty and the next even code means it is present but invalid, e.g. 3 and
     * 4 for the captcha.
     */
    public interface CheckReg {
        public static final int CHECK_OK = 0;//注册/修改 检测验证通过
        public static final int PHONE_NULL = 1;//手机号码为空
        public static final int PHONENO_ERR = 2;
        public static final int CAPTCHA_NULL = 3;//验证码为空
        public static final int CAPTCHA_ERR = 4;
        public static final int EMAIL_NULL = 5;//邮箱为空
        public static final int EMAIL_ERR = 6;
        public static final int PASSWD_NULL = 7;  //密码为空
        public static final int PASSWD_ERR = 8;
        public static final int NICK_NAME_NULL = 9; //昵称为空
        public static final int NICK_NAME_ERR = 10;
    }

    public interface CheckLoginNameAndPasswdType {
        public static final int CHECK_OK = 0; //注册/修改 检测验证通过
        public static final int CHECK_LOGIN_NAME_ERROR = -1;//用户名错误
        public static final int CHECK_LOGIN_PASSWD_ERROR = -2;//密码错误
    }

    public interface SinaBindResult {
        public static final int REMOVE_BIND_OK = 0; //删除绑定成功
        public static final int REMOVE_BIND_SYSTEM_ERROR = -1; //系统错误
        public static final int REMOVE_BIND_SESSION_ERROR = -2; //Session错误
        public static final int REMOVE_BIND_PARAM_ERROR = -3; //参数错误
        public static final int REMOVE_BIND_NOT_BIND_ERROR = -4; //未绑定错误
    }
}
