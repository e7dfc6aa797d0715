package billing.iap;

/**
 * Result codes the store service answers with, plus the client's own codes for results it cannot
 * read. Compared by identity, so each code has exactly one constant.
 */
public enum ResponseCode
{
    RESULT_OK(0, "성공"),
    RESULT_USER_CANCELED(1, "결제가 취소되었습니다."),
    RESULT_NEED_LOGIN(10, "원스토어 로그인이 필요합니다."),
    RESULT_NEED_UPDATE(11, "원스토어 서비스앱의 업데이트가 필요합니다."),
    RESULT_SECURITY_ERROR(12, "비정상 앱에서 결제가 요청되었습니다."),
    /**
     * 1001 and 1002 come from the client, never from the service.
     */
    IAP_ERROR_DATA_PARSING(1001, "응답 데이터를 해석할 수 없습니다."),
    IAP_ERROR_UNDEFINED_CODE(1002, "정의되지 않은 응답 코드입니다.");

    private final int code;
    private final String description;

    private ResponseCode(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Compares the numeric code, so a raw int read from a Bundle can be tested directly.
     */
    public boolean matches(int code)
    {
        return this.code == code;
    }

    /**
     * The constant for a code the service answered; a code no constant carries becomes
     * IAP_ERROR_UNDEFINED_CODE.
     */
    public static ResponseCode fromCode(int code)
    {
        // Linear scan over the constants. Each code appears once, so the first match is the only
        // one.
        for (ResponseCode responseCode : values())
        {
            if (responseCode.matches(code))
                return responseCode;
        }
        return IAP_ERROR_UNDEFINED_CODE;
    }

    @Override
    public String toString()
    {
        // For example "RESULT_NEED_UPDATE(11): " followed by the description.
        return name() + "(" + code + "): " + description;
    }
}
