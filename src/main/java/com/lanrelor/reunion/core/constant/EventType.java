/*
 * Groups event names and parameter keys as string and int constants inside nested classes, so
 * callers refer to them by a path such as EventType.OrionCustom.Infull.SHOW. The top-level JPush
 * class names keys for push notification data, while OrionCustom holds custom event names, their
 * parameter keys and numeric failure reasons. The nested classes are inner rather than static, but
 * every member is a compile-time constant, so each is read through the class name without any
 * instance.
 */
package com.lanrelor.reunion.core.constant;

public class EventType {

    /**
     * 极光推送事件
     */
    public class JPush {
        public static final String KEY_CONTENT = "n_content";         //通知内容
        public static final String KEY_EXTRAS = "n_extras";           //通知附加字段
        public static final String KEY_MSGID = "msg_id";              //通知Id
        public static final String KEY_WHICH_PUSH_SDK = "rom_type";
        public static final String KEY_TITLE = "n_title";             //通知标题
    }

    /**
     * Both prefixes are plain strings and differ only by the leading #, one meant for event names
     * and one for parameter names.
     */
    public class OrionCustom {
        public static final String CUSTOM_EVENT_NAME_PREFIX = "#pub";
        public static final String CUSTOM_EVENT_PARAM_NAME_PREFIX = "pub";

        public static final String GAME_SHOW_START = "GameShowStart";

        /**
         * This is distinct from the top-level EventType.JPush: it holds event and parameter names,
         * not notification payload keys, so imports must name the intended one.
         */
        public class JPush {
            public static final String MSG_ID = "MsgId";
            public static final String NOTIFICATION_ARRIVED = "NotificationArrived";
            public static final String NOTIFICATION_CHANNEL_ID = "NotificationChannelId";
            public static final String NOTIFICATION_CONTENT = "NotificationContent";
            public static final String NOTIFICATION_ID = "NotificationId";
            public static final String NOTIFICATION_OPENED = "NotificationOpened";
            public static final String NOTIFICATION_TITLE = "NotificationTitle";
            public static final String NOTIFICATION_TYPE = "NotificationType";
        }

        /**
         * Covers channel login from the SDK call through success, failure and logout; Params holds
         * three user id keys.
         */
        public class ChannelLogin {
            public static final String CALL_SDK = "ChannelLoginCallSdk";
            public static final String CHANNEL_LOGIN_SUCCESS = "ChannelLoginSuccess";
            public static final String CHANNEL_LOGIN_FAIL = "ChannelLoginFail";
            public static final String CHANNEL_LOGOUT = "ChannelLogout";

            public class Params {
                public static final String CP_USER_ID = "cpUserId";
                public static final String PLATFORM_USER_ID = "platformUserId";
                public static final String OPEN_ID = "openId";
            }
        }

        /**
         * These login events are kept apart from the channel ones, with separate success and
         * failure names for the general login and the game login.
         */
        public class CommonLogin {
            public static final String LOGIN_CLICK = "LoginClick";
            public static final String LOGIN_SUCCESS = "LoginSuccess";
            public static final String LOGIN_FAIL = "LoginFail";
            public static final String GAME_LOGIN_SUCCESS = "GameLoginSuccess";
            public static final String GAME_LOGIN_FAIL = "GameLoginFail";
            public static final String LOGOUT = "Logout";
        }

        /**
         * SHOW and CLOSE share their simple names with DialogOperate but have different values,
         * InfullShow against DialogShow, so the qualifying class decides which string is used.
         */
        public class Infull {
            public static final String SHOW = "InfullShow";
            public static final String CONFIRM = "InfullConfirm";
            public static final String CLOSE = "InfullClose";
            /**
             * The value is InfullDeal, not InfullDealing, so any comparison by text must use that
             * shorter form.
             */
            public static final String INFULL_DEALING = "InfullDeal";
            public static final String INFULL_CANCEL = "InfullCancel";
            public static final String INFULL_FAIL = "InfullFail";
            public static final String INFULL_SUCCESS = "InfullSuccess";

            public class Params {
                public static final String INFULL_TYPE = "InfullType";
                public static final String PRODUCT_ID = "ProductId";
                public static final String PRODUCT_NAME = "ProductName";
                public static final String PRODUCT_COUNT = "ProductCount";
                public static final String PRODUCT_TYPE = "ProductType";
                public static final String CURRENCY_TYPE = "CurrencyType";
                public static final String AMOUNT = "Amount";
            }
        }

        /**
         * Unlike the other groups, the event name and its parameter keys sit side by side here
         * rather than in a Params class.
         */
        public class RoleEvent {
            public static final String ROLE_EVENT = "RoleEvent";

            public static final String ROLE_ID = "RoleId";
            public static final String ROLE_NAME = "RoleName";
            public static final String ROLE_LEVEL = "RoleLevel";
            public static final String STAGE = "Stage";
            public static final String SERVER_ID = "ServerId";
            public static final String SERVER_NAME = "ServerName";
            public static final String FIGHTING_CAPACITY = "FightingCapacity";
            public static final String VIP_LEVEL = "VipLevel";
            public static final String ROLE_CREATE_TIME = "RoleCreateTime";

        }

        /**
         * Its Params keys PRE_PAGE, CURRENT_PAGE and CLOSE_TYPE carry the same strings as the
         * matching CommonParam keys, so either constant yields identical names.
         */
        public class DialogOperate {
            public static final String SHOW = "DialogShow";
            public static final String CLOSE = "DialogClose";

            public class Params {
                public static final String PRE_PAGE = "PrePage";
                public static final String CURRENT_PAGE = "CurrentPage";
                public static final String CLOSE_TYPE = "CloseType";
            }
        }

        /**
         * Codes 1 to 9 stand for specific causes and 0 covers anything else; every value is
         * distinct, so each code maps back to exactly one reason.
         */
        public class FailReasonType {
            public static final int NETWORK_ERROR = 1;
            public static final int MOBILE_FORMAT_ERROR = 2;
            public static final int SEND_MESSAGE_FAIL = 3;
            public static final int VCODE_FORMAT_ERROR = 4;
            public static final int PWD_FORMAT_ERROR = 5;
            public static final int CONFIRM_PWD_ERROR = 6;
            public static final int IDENTITY_INFO_FORMAT_ERROR = 7;
            public static final int USER_CANCEL = 8;
            public static final int ACCOUNT_FORMAT_ERROR = 9;
            public static final int OTHER = 0;
        }

        /**
         * These parameter keys are not tied to any single event group above.
         */
        public class CommonParam {
            public static final String PRE_PAGE = "PrePage";
            public static final String GAME_PRE_PAGE = "GamePrePage";
            public static final String CURRENT_PAGE = "CurrentPage";
            public static final String IS_FIRST = "IsFirst";
            public static final String IS_SUCCESS = "IsSuccess";
            public static final String LOGIN_TYPE = "LoginType";
            public static final String FAIL_REASON_TYPE = "FailReasonType";
            public static final String FAIL_REASON = "FailReason";
            public static final String HAS_MOBILE = "HasMobile";
            public static final String CLOSE_TYPE = "CloseType";
            public static final String GAIA_PRE_EVENT_ID = "GaiaPreEventId";
            public static final String GAIA_EVENT_ID = "GaiaEventId";
            public static final String AUTH_TYPE = "AuthType";
        }
    }

}
