package unnamed;

/**
 * WeChat sign-in: the request the app sends (scope, state) and the response that brings back the
 * authorization code.
 */
public final class SendAuth {
    /** The type of a sign-in request and of its response. */
    public static final int TYPE = 1;

    /**
     * Only a holder for the two nested types.
     */
    private SendAuth() {
    }

    /** Asks WeChat to sign the user in. */
    public static class SendAuthRequest extends WxRequest {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /** The sign-in result: on success, the code that the app exchanges for an access token. */
    public static class Resp extends WxResponse {
        public String code;
        /**
         * WeChat echoes back the state the request sent, so the app can match the response to its
         * own request.
         */
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
