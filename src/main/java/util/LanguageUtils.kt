package util

import android.content.Context
import android.speech.tts.TextToSpeech

object LanguageUtils {
    /**
     * The stored language code without its region or script part ("nb_no" speaks "nb",
     * "sr-latin" speaks "sr"), the language text-to-speech is set to.
     */
    @JvmStatic
    fun resolveTtsLanguage(code: String, context: Context, tts: TextToSpeech): String =
        code.substringBefore('_').substringBefore('-')
}
