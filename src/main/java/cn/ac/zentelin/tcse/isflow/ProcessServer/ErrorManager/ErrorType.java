/*
 * Defines five error kinds as shared constants, each pairing a byte code with its name, and
 * converts names or codes back to those constants. Callers compare ErrorType values with ==, so
 * only these instances match. Errors relies on unknown names mapping to EnvError to reject them.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

/**
 * <p>Title: ISFlow</p>
 * <p>Description: 错误类型，定义ISFlow错误的类型。</p>
 */

public class ErrorType implements java.io.Serializable {
    private byte type = -1;
    private String stringValue = null;
    public static final byte TimeErrorType = 0;
    public static final ErrorType TimeError = new ErrorType(TimeErrorType, "TimeError");

    public static final byte EnvErrorType =1;
    public static final ErrorType EnvError=new ErrorType(EnvErrorType,"EnvError");

    public static final byte preEnvErrorType=2;
    public static final ErrorType preEnvError=new ErrorType(preEnvErrorType,"preEnvError");

    public static final byte postEnvErrorType=3;
    public static final ErrorType postEnvError=new ErrorType(postEnvErrorType,"postEnvError");

    public static final byte ServiceErrorType=4;
    public static final ErrorType ServiceError=new ErrorType(ServiceErrorType,"ServiceError");

    /**
     * An instance built here is never == to a constant, so ErrorHandler and other == comparisons
     * will not match it.
     */
    public ErrorType(byte type, String value) {
        this.type = type;
        stringValue = value;
    }
    /**
	 * <p> 返回错误类型的名称。</p>
	 * @return String 错误状态名称
	 */
	public String getValue() {
        return stringValue;
    }
	/**
	 * <p> 返回错误类型的代码。</p>
	 * @return byte 错误状态类型
	 */
    public byte getType() {
        return type;
    }
	/**
	 * <p> 将错误的String转换成ErrorType</p>
	 * @return ErrorType 错误类型
	 */
    public static ErrorType getErrorType(String err) {
        // The name is trimmed and matched case-sensitively, and null or unknown names give
        // EnvError. Example: "TimeError " gives TimeError, while "timeerror" gives EnvError.
        if (err == null) {

            return ErrorType.EnvError;

        }
        String Error = err.trim();
        if (Error.equals("TimeError")) {
            return ErrorType.TimeError;
        } else if (Error.equals("EnvError")) {
            return ErrorType.EnvError;
        }  else if(Error.equals("preEnvError")){
            return ErrorType.preEnvError;
        }else if(Error.equals("postEnvError")){
            return ErrorType.postEnvError;
        }else if(Error.equals("ServiceError")){
            return ErrorType.ServiceError;
        }
        else
            return ErrorType.EnvError;
    }
    /**
	 * <p> 将错误的type转换成ErrorType</p>
	 * @return ErrorType 错误类型
	 */
    public static ErrorType getErrorType(byte err) {
        // Unknown codes return EnvError.
        if (err == ErrorType.TimeErrorType) {
            // EnvErrorType (1) has no branch of its own and reaches EnvError through the final
            // else, as any code outside 0 to 4 does.
            return ErrorType.TimeError;
        } else if (err == ErrorType.preEnvErrorType) {
            return ErrorType.preEnvError;
        } else if (err == ErrorType.postEnvErrorType) {
            return ErrorType.postEnvError;
        } else if (err == ErrorType.ServiceErrorType) {
            return ErrorType.ServiceError;
        } else
            return ErrorType.EnvError;
    }
}
