package app.crossword.watch

import com.google.android.material.textfield.TextInputLayout

/**
 * Gives [layout] a suffix: [suffix] by default, applied by CrosswordTextWatcher(this, 0) on the
 * layout's EditText whenever it is edited while no suffix is set.
 */
class InputLayoutHelper(val layout: TextInputLayout, val suffix: CharSequence?) {
    init {
        layout.editText?.addTextChangedListener(CrosswordTextWatcher(this, 0))
    }

    fun applySuffix(text: CharSequence?) {
        layout.suffixText = text
    }

    companion object {
        @JvmStatic
        fun defaultSuffix(helper: InputLayoutHelper): CharSequence? = helper.suffix
    }
}
