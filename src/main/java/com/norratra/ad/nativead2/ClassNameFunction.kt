package com.norratra.ad.nativead2

/**
 * Returns the name of the bound class.
 */
class ClassNameFunction(
    private val receiver: Class<*>
) : () -> Any? {
    /**
     * Each call reads the name again from the bound Class. Nothing is cached.
     */
    override fun invoke(): Any? = receiver.name
}
