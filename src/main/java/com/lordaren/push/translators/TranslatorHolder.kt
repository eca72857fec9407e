/*
 * Holds a fixed list of Translator objects passed in at construction.
 */
package com.lordaren.push.translators

import com.lordaren.push.translation.Translator

class TranslatorHolder(
        val translators: List<Translator>
)
