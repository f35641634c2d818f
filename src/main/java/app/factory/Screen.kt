/*
 * Screen identifiers that implement FragmentId for navigation entries; SessionPresenter uses
 * MAIN_TABS, LOGIN, TERMS and CLIENT_TOO_OLD to choose which fragment the router shows.
 */
package app.factory

import app.navigation2.FragmentId

enum class Screen : FragmentId {
    LOGIN,
    SSO_WEBVIEW,
    FORGOT_PASSWORD,
    LOGIN_POP_UP,
    FORGOT_DOMAIN,
    MAIN_TABS,
    TERMS,
    CLIENT_TOO_OLD,
    COURSE_LIST,
    UNIFIED_SEARCH,
    MESSAGES,
    DISCUSSIONS,
    PROFILE,
    COURSE_DETAILS,
    COURSE_UNIT,
    TEST,
    TEST_REPORT,
    MESSAGE_SINGLE,
    MESSAGE_SEND,
    MESSAGE_RECIPIENTS,
    DISCUSSION_EDIT,
    DISCUSSION_RECIPIENTS,
    DISCUSSION_SINGLE,
    DISCUSSION_COMMENT,
    ADMIN_VIEW,
    DOMAIN_USERS,
    DOMAIN_USER,
    SELF_CONTAINED_WEBVIEW,
    UNIFIED_FILE_VIEWER
}
