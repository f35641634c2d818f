/*
 * An optional required flag and count, as Course.getDelivery returns them.
 */
package app.model3

interface Rule {
    fun isRequired(): Boolean?
    fun getCount(): Int?


}
