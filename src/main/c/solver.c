/*
 * The word solver behind MainActivity's three external functions.
 *
 * setArrayU16String(words, halves) loads a language, replacing the previous one: words is
 * DATA/<code>12.db (UTF-8, one word a line; blank lines, surrounding spaces, CR and a BOM are
 * ignored), halves is DATA/<code>22.db or empty (UTF-8; every non-blank character in it counts
 * half in the Indic number).
 *
 * Both searches answer "word|n" entries joined by "=", "" when nothing matches or the pattern is
 * empty, and "214" when the pattern holds a character that is neither a letter nor '?'.
 * A letter is: A-Z, a-z, U+00C0-U+024F except U+00D7 and U+00F7 (Latin-1 letters, Latin
 * Extended-A and -B), U+1E00-U+1EFF (Latin Extended Additional), and U+0900-U+097F (Devanagari)
 * except its punctuation and digits U+0964-U+0970. Digits of every script and all punctuation
 * are not letters.
 *
 * crosswordU16String (Latin path): a word matches when it has the pattern's length and each
 * pattern character is '?' or equals the word's character ignoring case (ASCII, Latin-1 and
 * Latin Extended-A). n is the word's length. Entries keep the word-list order.
 *
 * indicCrosswordU16String (Indic path), the rule AnagramListAdapter colours by: the pattern is
 * cut at '?' into pieces, each carrying the number of '?' just before it. Each piece's starts
 * are its non-overlapping occurrences scanned from the left (Regex.findAll), compared exactly.
 * A word matches when the pieces can be placed in order, each later piece starting at least
 * (end of the previous piece + its '?' count), the first at least its '?' count; '?' after
 * the last piece are not counted. A pattern of only '?' matches every word. n is twice the
 * word's length, with the characters of the second file counting one instead of two. Entries
 * come largest n first; equal n keep the word-list order.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jchar *g_text;          /* every word, back to back */
static int *g_start, *g_len;   /* each word's offset and length in g_text */
static int g_count;
static unsigned char g_half[65536 / 8];

#define IS_HALF(c) (g_half[(c) >> 3] & (1 << ((c) & 7)))

/* UTF-8 to UTF-16; out needs n units. Bad bytes become U+FFFD. Returns the units written. */
static int utf8_to_utf16(const unsigned char *s, int n, jchar *out)
{
    static const unsigned int min_cp[4] = {0, 0x80, 0x800, 0x10000};
    int i = 0, o = 0;
    while (i < n) {
        unsigned int c = s[i], cp;
        int extra, k;
        if (c < 0x80) { out[o++] = (jchar) c; i++; continue; }
        if ((c & 0xE0) == 0xC0) { cp = c & 0x1F; extra = 1; }
        else if ((c & 0xF0) == 0xE0) { cp = c & 0x0F; extra = 2; }
        else if ((c & 0xF8) == 0xF0) { cp = c & 0x07; extra = 3; }
        else { out[o++] = 0xFFFD; i++; continue; }
        for (k = 1; k <= extra && i + k < n && (s[i + k] & 0xC0) == 0x80; k++)
            cp = (cp << 6) | (s[i + k] & 0x3F);
        if (k <= extra || cp < min_cp[extra] || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) {
            out[o++] = 0xFFFD;
            i++;
            continue;
        }
        i += extra + 1;
        if (cp >= 0x10000) {
            cp -= 0x10000;
            out[o++] = (jchar) (0xD800 + (cp >> 10));
            out[o++] = (jchar) (0xDC00 + (cp & 0x3FF));
        } else {
            out[o++] = (jchar) cp;
        }
    }
    return o;
}

/* Copies a Java byte array into UTF-16; *len gets the unit count. NULL array gives length 0. */
static jchar *decode(JNIEnv *env, jbyteArray arr, int *len)
{
    int n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    jchar *out = malloc(sizeof(jchar) * (n + 1));
    *len = 0;
    if (out && n > 0) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, arr, NULL);
        if (bytes) {
            *len = utf8_to_utf16((const unsigned char *) bytes, n, out);
            (*env)->ReleaseByteArrayElements(env, arr, bytes, JNI_ABORT);
        }
    }
    return out;
}

static int is_space(jchar c)
{
    return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == 0xFEFF;
}

JNIEXPORT void JNICALL
Java_com_syrivex_crossword_anagram_solver_MainActivity_setArrayU16String(
        JNIEnv *env, jobject thiz, jbyteArray words, jbyteArray halves)
{
    int n, i, lines = 1;
    jchar *half;
    (void) thiz;
    free(g_text);
    free(g_start);
    free(g_len);
    g_count = 0;
    memset(g_half, 0, sizeof g_half);

    g_text = decode(env, words, &n);
    for (i = 0; i < n; i++)
        if (g_text[i] == '\n') lines++;
    g_start = malloc(sizeof(int) * lines);
    g_len = malloc(sizeof(int) * lines);
    if (g_text && g_start && g_len) {
        i = 0;
        while (i < n) {
            int s = i, e;
            while (i < n && g_text[i] != '\n') i++;
            e = i++;
            while (s < e && is_space(g_text[s])) s++;
            while (e > s && is_space(g_text[e - 1])) e--;
            if (e > s) {
                g_start[g_count] = s;
                g_len[g_count++] = e - s;
            }
        }
    }

    half = decode(env, halves, &n);
    if (half)
        for (i = 0; i < n; i++)
            if (!is_space(half[i])) g_half[half[i] >> 3] |= (unsigned char) (1 << (half[i] & 7));
    free(half);
}

static int is_letter(jchar c)
{
    if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) return 1;
    if (c >= 0x00C0 && c <= 0x024F) return c != 0x00D7 && c != 0x00F7;
    if (c >= 0x1E00 && c <= 0x1EFF) return 1;
    if (c >= 0x0900 && c <= 0x097F) return c < 0x0964 || c > 0x0970;
    return 0;
}

/* Lower case for ASCII, Latin-1 and Latin Extended-A; other characters are returned as they are. */
static jchar fold(jchar c)
{
    if (c >= 'A' && c <= 'Z') return c + 32;
    if (c >= 0x00C0 && c <= 0x00DE && c != 0x00D7) return c + 32;
    if (c == 0x0178) return 0x00FF;
    if ((c >= 0x0100 && c <= 0x0137) || (c >= 0x014A && c <= 0x0177)) return c | 1;
    if ((c >= 0x0139 && c <= 0x0148) || (c >= 0x0179 && c <= 0x017E)) return (c & 1) ? c + 1 : c;
    return c;
}

/* Growing UTF-16 buffer for the answer. */
typedef struct { jchar *p; int len, cap; } Buf;

static void put(Buf *b, const jchar *s, int n)
{
    if (b->len + n > b->cap) {
        int cap = (b->len + n) * 2 + 64;
        jchar *p = realloc(b->p, sizeof(jchar) * cap);
        if (!p) return;
        b->p = p;
        b->cap = cap;
    }
    memcpy(b->p + b->len, s, sizeof(jchar) * n);
    b->len += n;
}

/* Appends "word|n", preceded by "=" unless it is the first entry. */
static void put_entry(Buf *b, int w, int num)
{
    jchar digits[12];
    int k = 12;
    jchar sep = b->len ? '=' : 0, bar = '|';
    if (sep) put(b, &sep, 1);
    put(b, g_text + g_start[w], g_len[w]);
    put(b, &bar, 1);
    do { digits[--k] = (jchar) ('0' + num % 10); num /= 10; } while (num > 0);
    put(b, digits + k, 12 - k);
}

static jstring answer(JNIEnv *env, Buf *b)
{
    static const jchar none = 0;
    jstring s = (*env)->NewString(env, b->p ? b->p : &none, b->len);
    free(b->p);
    return s;
}

/* Reads the pattern; returns 1 when it is usable, else sets *result ("" or "214"). */
static int read_pattern(JNIEnv *env, jstring pattern, jchar **pat, int *len, jstring *result)
{
    const jchar *chars;
    int i;
    *pat = NULL;
    *len = pattern ? (*env)->GetStringLength(env, pattern) : 0;
    if (*len == 0) {
        *result = (*env)->NewStringUTF(env, "");
        return 0;
    }
    *pat = malloc(sizeof(jchar) * *len);
    chars = (*env)->GetStringChars(env, pattern, NULL);
    if (!*pat || !chars) {
        if (chars) (*env)->ReleaseStringChars(env, pattern, chars);
        free(*pat);
        *result = (*env)->NewStringUTF(env, "");
        return 0;
    }
    memcpy(*pat, chars, sizeof(jchar) * *len);
    (*env)->ReleaseStringChars(env, pattern, chars);
    for (i = 0; i < *len; i++) {
        if ((*pat)[i] != '?' && !is_letter((*pat)[i])) {
            free(*pat);
            *result = (*env)->NewStringUTF(env, "214");
            return 0;
        }
    }
    return 1;
}

JNIEXPORT jstring JNICALL
Java_com_syrivex_crossword_anagram_solver_MainActivity_crosswordU16String(
        JNIEnv *env, jobject thiz, jstring pattern)
{
    jchar *pat;
    int len, w, i;
    jstring result;
    Buf b = {0};
    (void) thiz;
    if (!read_pattern(env, pattern, &pat, &len, &result)) return result;
    for (w = 0; w < g_count; w++) {
        const jchar *word = g_text + g_start[w];
        if (g_len[w] != len) continue;
        for (i = 0; i < len; i++)
            if (pat[i] != '?' && fold(pat[i]) != fold(word[i])) break;
        if (i == len) put_entry(&b, w, len);
    }
    free(pat);
    return answer(env, &b);
}

/* First start of piece (p, n) in word (s, len) at or after from, or -1. */
static int find(const jchar *s, int len, const jchar *p, int n, int from)
{
    int i;
    for (i = from; i + n <= len; i++)
        if (memcmp(s + i, p, sizeof(jchar) * n) == 0) return i;
    return -1;
}

static int indic_match(const jchar *word, int len, const jchar *pat, int plen)
{
    int i = 0, bound = 0;
    while (i < plen) {
        int q = 0, s, n, at, pos = 0;
        while (i < plen && pat[i] == '?') { q++; i++; }
        if (i == plen) break;                /* '?' after the last piece */
        s = i;
        while (i < plen && pat[i] != '?') i++;
        n = i - s;
        bound += q;                          /* each '?' takes one place */
        /* walk the non-overlapping occurrences left to right, take the first at or past bound */
        while ((at = find(word, len, pat + s, n, pos)) >= 0 && at < bound) pos = at + n;
        if (at < 0) return 0;
        bound = at + n;
    }
    return 1;
}

static int *g_sort_n;

static int by_n_desc(const void *x, const void *y)
{
    int a = *(const int *) x, b = *(const int *) y;
    if (g_sort_n[a] != g_sort_n[b]) return g_sort_n[b] - g_sort_n[a];
    return a - b;
}

JNIEXPORT jstring JNICALL
Java_com_syrivex_crossword_anagram_solver_MainActivity_indicCrosswordU16String(
        JNIEnv *env, jobject thiz, jstring pattern)
{
    jchar *pat;
    int len, w, i, found = 0;
    int *order, *num;
    jstring result;
    Buf b = {0};
    (void) thiz;
    if (!read_pattern(env, pattern, &pat, &len, &result)) return result;
    order = malloc(sizeof(int) * (g_count + 1));
    num = malloc(sizeof(int) * (g_count + 1));
    if (order && num) {
        for (w = 0; w < g_count; w++) {
            const jchar *word = g_text + g_start[w];
            if (!indic_match(word, g_len[w], pat, len)) continue;
            num[w] = 0;
            for (i = 0; i < g_len[w]; i++) num[w] += IS_HALF(word[i]) ? 1 : 2;
            order[found++] = w;
        }
        g_sort_n = num;
        qsort(order, found, sizeof(int), by_n_desc);
        for (i = 0; i < found; i++) put_entry(&b, order[i], num[order[i]]);
    }
    free(order);
    free(num);
    free(pat);
    return answer(env, &b);
}
