/*
 * Lists provider kinds, each paired with a private integer code from 0 to 4.
 */
package app.report

enum class SsoType(private val rawValue: Int) {
    NONE(0), RMUNIFY(1), SAML20(2), LDAP(3), OPENID(4)
}
