/*
 * Unchecked wrapper with an IOException as its cause; j starts as k and can be reassigned.
 */
package mq

import java.io.IOException

class k_2(val k: IOException) : RuntimeException(k) {
    var j: IOException = k
}
