/*
 * Produces the HTML and CSS strings that the app's web content views load: full page wrappers
 * around caller-supplied markup, style blocks, a fill-in-the-gaps stylesheet, a results report
 * stylesheet and a script that expands feedback panels. Theme colors are looked up from app
 * resources at call time, through the theme stored by setListener, and converted by
 * AnswerMapper.colorToHex. The theme must therefore be set before a string is built, and strings
 * built earlier do not change afterwards. Writing direction comes from LocaleUtils2.isRtl and sets
 * the html dir attribute and the side of carets, borders and buttons. Fonts reach pages either as
 * /assets/ URLs or as Base64 data embedded by the inner Fonts helper.
 */
package app.media

import android.content.Context
import android.util.Base64
import android.util.Base64OutputStream
import androidx.core.content.ContextCompat
import theme.ThemeMode
import com.ixnolor.android.application.R
import java.io.ByteArrayOutputStream
import locale.LocaleUtils2
import app.mapper.AnswerMapper
import app.audio.recorder.TextProvider

/**
 * Holds three pieces of mutable state that the builders read: the font settings, the current theme
 * and the meta tag block. The constructor context serves both the color resources and the asset
 * manager used to embed fonts; getDisplayName can also take a different context for some of its
 * colors, see there.
 */
class HtmlRenderer(val context: Context) : TextProvider {
    var fonts = Fonts()
    /**
     * Starts light. isDarkTheme only recognises DarkTheme, so any other ThemeMode value also gets
     * the light resources and the light icon variants.
     */
    var theme: ThemeMode = ThemeMode.LightTheme
    /**
     * Shared head fragment: a UTF-8 charset plus a viewport pinned to device width, with scale
     * fixed at 1.0 and user zooming disabled. getTag returns it, and getLabel and formatValue
     * paste it into their heads, so reassigning this var changes all three outputs.
     */
    var metaTags = "\n<meta charset=\"UTF-8\">\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n"

    /**
     * assetUrl only formats a string; it neither opens nor checks the asset, so these calls leave
     * state and later output unchanged.
     */
    init {
        // Asset URLs of the bundled web libraries; the results are not used.
        assetUrl("bootstrap.min.css")
        assetUrl("jquery.min.js")
        assetUrl("bootstrap.min.js")
        assetUrl("popup.min.js")
    }

    /**
     * Returns the openFeedback script, which pairs with getHelpText. That stylesheet collapses
     * div.container-question-feedback to height 0 with a 0.3s transition, and the script toggles
     * an explicit height on it so the change animates. The script is a constant and does not
     * depend on theme or locale.
     */
    override fun getIcon() = feedbackScript

    /**
     * Only stores the mode; nothing is re-rendered here. The next call to any builder reads the
     * new value, so pages generated earlier keep the colors and icons of the previous theme.
     */
    override fun setListener(value: ThemeMode) {
        theme = value
    }

    /**
     * Concatenates two fixed local labels with a dot and a fixed suffix and wraps the result in a
     * single <b> element. No theme, locale or state is consulted, so every call yields the same
     * string.
     */
    override fun getSummary(): String {
        val domain = "lms"
        val organization = "myorganization"

        return StringBuilder()
            .append("<b>")
            .append(domain)
            .append('.')
            .append(organization)
            .append(".com</b>")
            .toString()
    }

    /**
     * Builds a three-part URL hint out of <font> tags. The scheme prefix and the trailing suffix
     * use one gray hex, and the middle label uses an orange hex and is bold. The colors are
     * literals rather than resources, so the hint looks the same in both themes and is identical
     * on every call.
     */
    override fun getPlaceholder(): String {
        val initialDarkColor = "#9b9b9b"
        val accentOrange = "#ff8900"
        val domain = "yourdomain"

        return StringBuilder()
            .append("<font color=\"")
            .append(initialDarkColor)
            .append("\">https://</font><font color=\"")
            .append(accentOrange)
            .append("\"><b>")
            .append(domain)
            .append("</b></font><font color=\"")
            .append(initialDarkColor)
            .append("\">.academy.example</font>")
            .toString()
    }

    /**
     * Returns whatever metaTags holds at call time, including any later reassignment.
     */
    override fun getTag(): String {
        return metaTags
    }

    // Text, background, link and slide-over colors for the current theme.
    override fun getDisplayName(context: Context): String {
        // Emits four rule blocks. Body and every descendant of .message get the theme text color
        // and page background; links and visited links get their own colors; .slide-over gets the
        // text color over the UI element background. The first block's text and background are
        // resolved through the context parameter, the rest through the constructor context, so
        // passing a context with other resources changes only the first block. The link colors use
        // one resource each for both themes.
        return "\nbody, .message * {\n\tcolor: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(context, getTextColorRes())) +
                " !important;\n\tbackground-color: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_webview_background_color else R.color.light_webview_background_color)) +
                " !important;\n        }\n" +
                "\n\t\ta {\n\t\t  color: " + AnswerMapper.colorToHex(ContextCompat.getColor(this.context, R.color.link)) +
                " !important;\n\t\t}\n\n\t\ta:visited {\n\t\t  color: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(this.context, R.color.link_visited)) + " !important;\n        }\n" +
                "\n" +
                "\n\t\t.slide-over {\n\t\t\tcolor: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(this.context, getTextColorRes())) +
                ";\n\t\t\tbackground-color: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(this.context, if (isDarkTheme(theme)) R.color.dark_ui_elements_bg else R.color.light_ui_elements_bg)) +
                " !important;\n\t\t}\n" +
                "\n"
    }

    // Font faces referenced by asset URL.
    override fun getDescription(useLocalFonts: Boolean): String {
        // Declares the same family four times, for regular, bold, italic and bold italic, so the
        // web view picks the file by font-weight and font-style. Each src is an asset URL built by
        // getFontPath; for example, fonts/arimo_regular.ttf becomes
        // /assets/fonts/arimo_regular.ttf, and whether it loads depends on how the page's base URL
        // resolves that path. Nothing is read from disk here, unlike buildFontFaces. The output
        // ends with buildBaseCss(true, ...), so the touch-callout and selection lines are always
        // present.
        return "\n    @font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(" + fonts.getFontPath(fonts.regularFontPath) +
                ") format('truetype');\n\t\tfont-weight: normal;\n\t\tfont-style: normal;\n\t}\n\n\t@font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(" + fonts.getFontPath(fonts.boldFontPath) +
                ") format('truetype');\n\t\tfont-weight: bold;\n\t\tfont-style: normal;\n\t}\n\n\t@font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(" + fonts.getFontPath(fonts.italicFontPath) +
                ") format('truetype');\n\t\tfont-weight: normal;\n\t\tfont-style: italic;\n\t}\n\n\t@font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(" + fonts.getFontPath(fonts.boldItalicFontPath) +
                ") format('truetype');\n\t\tfont-weight: bold;\n\t\tfont-style: italic;\n\t}\n\n\thtml, body {\n\t\twidth: 100% !important;\n\t\tmax-width: 100% !important;\n\t\theight: 100% !important;\n\t\tmargin: 0;\n\t}\n\t" +
                buildBaseCss(true, fonts.fontFamily) + "\n"
    }

    /**
     * Produces a head fragment, meta tags plus one <style> element, not a full document; getHint
     * and getSubtitle place it inside <head>. The blockquote rule puts the 2px border and 15px
     * padding on the left for left-to-right locales and on the right for right-to-left ones. It
     * also explicitly clears the opposite side's border and padding.
     */
    override fun getLabel(useLocalFonts: Boolean): String {
        // Blockquote border goes on the reading-start side
        val blockquoteBorder = if (LocaleUtils2.isRtl())
            "\n                    border-left: none !important;\n                    border-right: 2px solid #eee !important;\n                    padding-left: none !important;\n                    padding-right: 15px !important;\n                "
        else
            "\n                    border-right: none !important;\n                    border-left: 2px solid #eee !important;\n                    padding-right: none !important;\n                    padding-left: 15px !important;\n                "
        // Order inside the style element: embedded font faces and base CSS, media sizing, heading
        // and paragraph sizes, blockquote styling, then the theme colors from getDisplayName last.
        // Where a theme rule and an earlier rule tie in specificity and importance, the theme rule
        // therefore wins. Each call runs buildFontFaces, which reads and Base64-encodes four font
        // assets, so this is the most expensive builder here, and its output is not cached.
        return "\n" + metaTags + "\n<style>\n " + buildFontFaces(useLocalFonts) +
                "\n \tvideo, iframe {\n\t\tmax-width: 100% !important;\n\t\theight: 100% !important;\n\t\tmin-height: 100% !important;\n\t\tmax-height: 100% !important;\n\t\tborder: 0 !important;\n\t\theight: 100vh !important;\n\t\tmin-height: 100vh !important;\n\t}\n\th1, h1 * {\n\t\tfont-size: 30px !important;\n\t\tline-height: 1.2em !important;\n\t\tfont-weight: bold !important;\n\t\tmargin-bottom: 20px !important;\n\t}\n\th2, h2 * {\n\t\tfont-size: 24px !important;\n\t\tline-height: 1.7em !important;\n\t\tfont-weight: bold !important;\n\t\tmargin-bottom: 20px !important;\n\t\ttext-align: justify !important;\n\t}\n\th3, h3 * {\n\t\tfont-size: 18px !important;\n\t\tline-height: 1.7em !important;\n\t\tmargin-bottom: 10px !important;\n\t\ttext-align: justify !important;\n\t}\n\th4, h4 * {\n\t\tfont-size: 14px !important;\n\t\tline-height: 1.7em !important;\n\t}\n\th5, h5 * {\n\t\tfont-size: 12px !important;\n\t\tline-height: 18px !important;\n\t}\n\th6, h6 * {\n\t\tfont-size: 11px !important;\n\t\tline-height: 18px !important;\n\t\tmargin: 0 !important;\n\t}\n\tp {\n\t\tmargin: 0 0 9px !important;\n\t}\n\t.message blockquote {\n\t\tfont-style: italic !important;\n\t\tmargin-top: 20px !important;\n\t\tcolor: #999 !important;\n        " +
                blockquoteBorder + "\n\t}\n\t" +
                getDisplayName(context) + "\n</style>\n"
    }

    /**
     * Styles the fill-in-the-gaps widgets. Any div with GAP_CLASS becomes an inline rounded box
     * with a theme background and a small caret image at the end side, and its inner span gets the
     * text color plus margins that keep text clear of the caret. Focused or pressed gaps switch to
     * a pressed background. Gaps that also carry EMPTY_CLASS get a text color equal to the gap
     * background, so text inside an empty gap does not show against it.
     */
    override fun getFooter(): String {
        // The caret image is an inline PNG data URI picked per theme, so the gap rule needs no
        // file or network load.
        val caretIcon = if (isDarkTheme(theme))
            "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAPCAMAAADEZI+uAAAAAXNSR0IB2cksfwAAAAlwSFlzAAALEwAACxMBAJqcGAAAAE5QTFRF////////////////////////////AAAA////////////////////////////////////////////////////////////////////////LhZ/NAAAABp0Uk5TMH2KVgZEiQB0PAk7dzODeAFBNXU4C3sFQwJKd2YjAAAAYklEQVR4nHXJRxKAIBBE0UGBVsxZ739RE6Wk6c2vrkckMn45SaV5BQFUsHozSlYfNlXN6MNA06bVslGhv2r5apfSj/shpR9DjpOO9Gdg1pG6vAwiVJevswbq87YH6jMO8hUnX5oIuBCwSNAAAAAASUVORK5CYII=')"
        else
            "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAPCAYAAADzun+cAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAM9JREFUeNq81c0KAVEchvEzg3xl6aPIQiQ7N2LrIl2La5BSIgbZUGbkOfU/G03jzMfx1m+szBMz03hKqTkWaKn/bV3icIH+HMH7RxQrHYywwRldNF1HlfxSswN8TF1Hv8N6J9zRRsNVNC4cYocnJii7iMaFzW54Y5AzHhtNCodyw13RR73IaFLY7IiK/O2FRW3CensE6MgN5+WN2oYjietrPvsRtorahs309X6gh2qeaNrwC1t5zoeoZY2mDZsF8r1x1mie+fJWW2Y9wUeAAQA/MDAoBsXozQAAAABJRU5ErkJggg==')"
        // Physical side used in the background position: the caret sits at the right in
        // left-to-right text and at the left in right-to-left text.
        val caretSide = if (LocaleUtils2.isRtl()) "left" else "right"
        // These two fill the right and left slots of a CSS margin shorthand (top right bottom
        // left). Left-to-right gives margin 0 2em 0 .4em, leaving 2em free on the right under the
        // caret. Right-to-left gives margin 0 .4em 0 2em, freeing 2em on the left where the caret
        // moves.
        val spanMarginEnd = if (LocaleUtils2.isRtl()) ".4em" else "2em"
        val spanMarginStart = if (LocaleUtils2.isRtl()) "2em" else ".4em"

        // The gap background and the empty-gap text color both come from the same pair of
        // resources, dark_ or light_question_fill_gaps_background. The pressed state uses a
        // separate pressed-background resource and its own inline caret image. The class names are
        // spliced in from the companion constants, so markup must use exactly those class values
        // for any of these rules to match.
        return "\n        div." + GAP_CLASS + " {\n            position: static !important;\n            background: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_question_fill_gaps_background else R.color.light_question_fill_gaps_background)) +
                "\n                no-repeat " + caretSide + " .4em center " + caretIcon +
                " !important;\n            background-size: auto 4.5pt !important;\n            display: inline-block !important;\n            max-width: 100% !imporant;\n            margin:.3em 0 !important;\n            padding:0 !important;\n            text-overflow: ellipsis !important;\n            border-radius: 3pt;\n        }\n    \n        div." +
                GAP_CLASS + " span {\n            position: static !important;\n            font-family: " +
                fonts.fontFamily + "!important\n            background: none !important;\n            color: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(context, getTextColorRes())) +
                " !important;\n            height: 2.2em !important;\n            padding: 0 !important;\n            margin: 0 " +
                spanMarginEnd + " 0 " + spanMarginStart +
                " !important;\n            line-height: 2em !important;\n            vertical-align: center !important;\n            min-width: 2.5em !important;\n        }\n    \n        div:focus." +
                GAP_CLASS + ", div:active." + GAP_CLASS + " {\n            background: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_question_fill_gaps_gap_pressed_background else R.color.light_question_fill_gaps_gap_pressed_background)) +
                "\n            colors.questionFillTheGapsGapPressedBg.hexString)\n            no - repeat " + caretSide +
                " .3e m center\n            url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAXBAMAAADNSrOMAAAAAXNSR0IArs4c6QAAADBQTFRFAAAAACBAABw5CCc+ByRCCiVBCidBCiZBCiZBCiVBCiZACiZACiZACiZACiZACiZAfzmFLAAAAA90Uk5TAAgJISNLTn6BsbTc3vb3Vku+lgAAAGtJREFUCNdjYGBgDWAAAemNYKr+O4hkvv/XAEhx/v8/AUjF////lYGBcf///38UGNj/A0EDgy2IesIwH0T9YsAK1kPk/CAqOSB6mM6DTWHI////G1AN1///C8D2/XMA2/4D4pZDYIo1gYEBAKbdO8UkxWjMAAAAAElFTkSuQmCC') !important;\n        }\n    \n        div." +
                GAP_CLASS + "." + EMPTY_CLASS + ",\n        div." + GAP_CLASS + "." + EMPTY_CLASS +
                " span {\n            color: " +
                AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_question_fill_gaps_background else R.color.light_question_fill_gaps_background)) +
                "!important;\n        }\n    "
    }

    /**
     * Wraps body into a complete document. It sets html dir from the locale and adds metaTags, the
     * asset-URL fonts and base CSS from getDescription, word breaking and hyphenation for all
     * elements, and media and div width caps, with the theme colors last. The body has no padding
     * or margin and gets a 20px empty spacer above and below the content. The body is inserted as
     * raw HTML; a null body becomes the literal text null, because Kotlin string concatenation
     * calls toString on null.
     */
    override fun formatValue(body: String?): String {
        return "\n\t<!DOCTYPE html>\n    <html dir=" + (if (LocaleUtils2.isRtl()) "rtl" else "ltr") +
                ">\n\t<head>\n\t" + metaTags + "\n\t<style>\n\t" +
                getDescription() +
                "\n\t* {\n\t\toverflow-wrap: break-all;\n\t\tword-wrap: break-all;\n\t\t-webkit-hyphens: auto;\n\t\thyphens: auto;\n\t}\n\tvideo, iframe {\n\t\tmax-width: 100% !important;\n\t\theight:100% !important;\n\t\tmin-height:100% !important;\n\t\tmax-height:100% !important;\n\t\tborder: 0 !important;\n\t}\n\tdiv {\n\t\tmax-width:100% !important;\n\t}\n\t" +
                getDisplayName(context) +
                "\n\t</style>\n    </head>\n\t<body style=\"padding: 0!important; margin: 0 !important; width: 100% !important; max-width: 100% !important\">\n\t<div style=\"height:20px\"></div>\n\t" +
                body + "\n\t<div style=\"height:20px\"></div>\n\t</body>\n\t</html>\n"
    }

    /**
     * Builds a full document around content, with the head from getLabel(true), so the page
     * carries Base64 fonts and needs no asset URLs. The body is 96% wide and centered by auto side
     * margins, with 10px above and below. After load, the script copies data-url into href on only
     * the first a.tl-iframe-popup link; with no such link it does nothing. A null content is
     * printed as the text null.
     */
    override fun getHint(content: String?): String {
        return "\n<!DOCTYPE html>\n<html  dir=" + (if (LocaleUtils2.isRtl()) "rtl" else "ltr") +
                ">\n<head>\n\t" + getLabel(true) +
                "\n</head>\n\t<body style=\"padding: 0!important; margin: 10px auto !important;width: 96% !important; max-width: 96% !important;\">\n" +
                content +
                "\n\t<script>\n\twindow.onload = function () {\n\t\tvar popupButton = document.querySelectorAll('a.tl-iframe-popup')[0]\n\t\tif (popupButton) {\n\t\t\tpopupButton.setAttribute('href', popupButton.getAttribute('data-url'));\n\t\t}\n\t}\n\t</script>\n</body>\n</html>\n"
    }

    /**
     * Same shape as getHint, but the head comes from getLabel(false) and the body is 100% wide.
     * The body also carries class message, which the .message * colors from getDisplayName and the
     * .message blockquote rule in getLabel select. In getHint, which lacks this class, only the
     * body-level colors apply.
     */
    override fun getSubtitle(content: String): String {
        return "\n<!DOCTYPE html>\n<html dir=" + (if (LocaleUtils2.isRtl()) "rtl" else "ltr") +
                ">\n<head>\n\t" + getLabel(false) +
                "\n</head>\n\t<body class=\"message\" style=\"padding: 0!important; margin: 10px auto !important;width: 100% !important; max-width: 100% !important\">\n    " +
                content +
                "\n\t<script>\n\twindow.onload = function () {\n\t\tvar popupButton = document.querySelectorAll('a.tl-iframe-popup')[0]\n\t\tif (popupButton) {\n\t\t\tpopupButton.setAttribute('href', popupButton.getAttribute('data-url'));\n\t\t}\n\t}\n\t</script>\n</body>\n</html>\n"
    }

    /**
     * Builds the stylesheet for a graded results report. It resolves the theme colors and all icon
     * variants once up front, then appends CSS in a fixed order into one StringBuilder, starting
     * with getDescription's asset fonts and base CSS. The expected layout is a fixed 53px
     * navigation bar holding a score cell and a horizontally scrolling row of question links.
     * Below it come per-question report blocks with answer analysis, icons and collapsible
     * feedback; getIcon supplies the script for the feedback toggle.
     */
    override fun getHelpText(): String
        {
            // Holds the theme text color from getTextColorRes. It is used for body text, free-text
            // answers and the text of correct drag-and-drop boxes.
            val iconColor = AnswerMapper.colorToHex(ContextCompat.getColor(context, getTextColorRes()))
            val backgroundColor = AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_webview_background_color else R.color.light_webview_background_color))
            val colorSuccessColor = AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_green_success else R.color.light_green_success))
            val colorFailureColor = AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_red_failure else R.color.light_red_failure))
            // The neutral color uses the same disabled resource in both themes, unlike success and
            // failure, which have dark and light variants.
            val colorNeutralColor = AnswerMapper.colorToHex(ContextCompat.getColor(context, R.color.disabled))
            val uiElementsBgColor = AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_ui_elements_bg else R.color.light_ui_elements_bg))
            // This color draws the bottom borders of the navigation bar and of each report block.
            val horizontalDividerColor = AnswerMapper.colorToHex(ContextCompat.getColor(context, if (isDarkTheme(theme)) R.color.dark_horizontal_divider else R.color.light_horizontal_divider))
            // Each icon below is a pair of inline PNG data URIs, one per theme, chosen once here.
            // The stylesheet uses them as background images, so the report page loads no icon
            // files.
            val selectedIcon = if (isDarkTheme(theme))
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAE4AAABOCAYAAACOqiAdAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAB1BJREFUeNrsXF1MHUUUXihBxV6xmLQxaWnBAkUrINCCCjG92qqtkijaB0o00figtfTNNP7EGBuM1hc10YcS0Iho7I/GtFULFQ2YCKWitUoLtrZIWtrEKlx+tALrmXDWbm/untmZnf250JN8uQ87M+fMd/dnzpkzJ0HXde2yiEuSj7pTAMWAXEA2YBlgIWAu4Fr8ZTIC+At/BwBHAb34exAw5ofxCR7fcSsB9wJWAUoBVzgc7x/Ad4BWwOeAzplEXDrgUUAV3lVuCrsLmwDvAfrjlbgCwLOASkCix0/SFGAX4BVAd7wQxwjbCljLxvf5Hc4mtw/wgmoCVRLHXugvAZ7y+aMTSyYAbwNexA9NYIh7CPAm4PqAryLOAGoAO/0m7irAW4DHJfsPA74B/IQv9mOA04A/AaPY5mrAPPxT2MclB5AHuANwjaTeesDTgHE/iFsC+ATfaSJyHL98ewFdgElJ/XNwHcjepRsANwj2/wHwIOA3ubcnECeBlYAzun2ZBHwIKAckSOqkkIBjMx0TAnYN4lyEdcoYuQoQESDsXUCWC2RZgelqQN12JIJzcpW4MGDUpkEHAcUeEhaNYrTBjoyKkidiSInNO20cUANI9JE0A4loy7jNO69ENXEZgHM2lP8KKAgAYdHIQ9t4wuaYqYq4FEC3DaVfA9ICSJqBeWgjT7pxzo6J225D2W5AcoBJM5CMtvKkzilxlTZJS4oD0gwk2SSvkhqHWgCnAXoA84ll4FcYX7sQZwHcZIzfhYk25zDIej7WRSrc8yqHtOMYMoo30jS0uRLnYCXzkQMhl6sQw9JWxP6NEdwfFU8oFcPo6VGh834Mlw8p1pePEeQribgei1ofsutyfcF5/jcrfOcUAbYBDgOmCJ1T2GYb9lGlv4Yz1z12Pw5lnIHaFS1u7wd06PLSgWOoWCS3c/6wAjvEfUoMwhzofIeGLgU06+qkGcd0ukCmggM7eMRlcpzjBocGVgGGdPUyjGM7sa2BE6zIoIir5dxt2Q4Me47zDnMqU6hD1r5szk1Ta0Uc+8KeJDo2OTBqi+6dbHFgZxMx7ilzLNHcqZRjULmkMetdvtNi3XnrJW0t54x9q9HWvE5bR6x3TgDaJdZJSwF1Hm8TJqDOLIm+7ThXK1kXy3O4m+jQiHuUovIOIOSDZxBC3TL7sI3E9TXRxM1Fb8FK9koYUQG4y0e36k60QVT2EdcKDY/GIG4F7hrFkqGYLgdfng+ATypjQxfh2s1Brv4nLo8YqE1iC6/QUOCzrOA8SbFkEudsJXlm4nKJhjKOfFWAIiEbJPocJq7lmolbQjQ8KqF4TYCIWy3Rh5pzhpm4dKJhn0RoaHmAiFuONolIL3FtkZm4NKLhgKDSHM3/9K7odV2OYJ+zxLU0M3EpnMQYEVkYwIjvIsH2EeJaipm4kOQgVovPoElIIXEhM3HxuG/gqyTaZVjRv+WXqHxqImbiRoiGosl7AwEk7neFxI2ZiRtW+LI/JhkQcEt0tElEFhDXzpuJO000FA3PMD/vSICIO6KJbytm8Z4og7iTREOZQx3NASKuRaIP5YKeMBPXQzTMl1D8QYCIa5ToQwU9eszEUU5tmWYdcrKS77XpTAC/pQttERE213JeAMAgjk3SKnTEDn4USRi9NQDEvSzRp5jwbSeNG8K8HKH+mbUSBnwGOOAjaQfQBlGh5tptLN3Mew77iQ7Vko77kz4tiCOoWyYgUE1c3x/tOTCh9hXY4YvbJAxhIaknPF7X6aizT6Ive59nEtf3XNRy6Yb0qcsb0uIb0nZSILJmcApEFifxptbvpJuIC6RFFCTd1HOSbjKdpnnlKTgy1KKQtBYFR55u5txtO+3kx/HyJ9oUJRZWKEgsrFB0gK6N8wootJuu/yXH6E0+prK+rjiVdZNMKqtV8jTzFDo1f5Kn2cZKuikmxtZk/Rga8iN5ugRdt6hFj/yJmj5AahwdDIlGKs6Bku0yB0SuA/yize4DIjcC/qD2HGIJ67CRYwBT/JEWvKoPlCShzWFOu41WpPEeVQN1s/AQXL2Xxy5b8WhjkI9dtnp57NLwKOwc9O1TsEB266Bvnw37lR70NR8tH5nBR8tH3Dhabi5mMGZzZd/pczGDIrTBbjGDsNvlM8KC5TMa4qB8RlhUj5OCLYMCfiVzoN0u2FKmixdsOatLFmxxUiKIZSbu1uRKBLEtO5bdfUhzViKoCPcIqjXxEkHMXXxAkywR5LQoFcsVY0WpHpPsbxSlYgT+jJNgSX2xilItwD/rJiTMSVGqBm26KJV0fU1VZdAeBryhBb8M2iBgM+BjpwOpKsG4A/06dvdNBJCwCbQtVwVpKu84s9yiTRcBWB0Q0ljuyDNagEs9RsvtaPB9mj/FRdlW3muAb91Q4EU528WAR/DLl+2yrl78Yr+v0RlYcUGcWVg09R4M6ZRiXMyJXNAuLaDc4dVEvCYueinDanos0y6W7F6MAdQQXv8XczWM5Ul0ye5ObZaU7J4x8p8AAwDBisT9eeJ1YgAAAABJRU5ErkJggg==')"
            else
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAE4AAABOCAYAAACOqiAdAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABltJREFUeNrsXE9slEUUf0sJau0KhQMxgdIStqURV5Q/LZHGtIlGD/YCQoI3vQJeSYwJVewFL+IR0npQTNQYSUj8U4gaONitRkVMKUUFbCr1ILrbFqV08U36Vj/W3fnzZr7vm233Jb/s4fvmzZv3zc68ee/NA6gSixIx9l2L2IxoRTQj1iNWIeoQy+hX0CTiD/odQ1xAXKTfIcT0QlDcVsRTiE5EO+IuS35/I75EfIb4CJGZT7O6AfESYhhxO2QMU18NlaywjYh3EbMRKKwYs9T3w5WmsJOIfAwKK0aeZPFagWJBfx0x44HCijFDsi3zTWk7EeMeKqwY4yRr7LvqPYg3EM8z22cRXyC+J/NihAZ3HTFF79yLqEfcTyZLCyKNeAxxH7PfPsRexI04Zlkj4hvGV7+EeBnRhqix6L+GePQQT1M5hOxNUStN2GO/Gu5y7yA6QrIdE8Rb9HHLQK5rNJZISBivOQOFvYlIRfhRRV/9BmZQjsYUKnXR2qMj0BAdqeKizSSDjqxTYSqvTXOmiQV3P2KRB7v9IpLlhubMa3MtgFhEf9Nc+Dd6aGOmNTcQMca1Lr0YOrvn54jlHhvo9SSjzm5b66LDoxqdfYBYUgHHwSUkq2o8x2w72qGptMUVdJZerKm8HdwOxN9uQsH8dIXMtFIz77RibBPcpUf1F73k46HZ0Cmh2jCOmp5VHyEbqJxJ8Rd5cL9zPJilMOdGF47IoOv8Ksy5y/903N9DMOdBvrvM8zydLL7WZfix4ku84FD4TYjDiHMKH16e3jlMbVzRfsVYT+oy2q5gdNaRcfs0YtDCRTRIPFwYyWcVH0zLNv1QwuQWTW8bWocYcOhjGyCetgayzDnwnorBWsXhuN9SwD20Trl2UGaJtw31K5wVUhdUr2K2NVsI9iKEG4fIUx9calZMml7ZDntZ0vC4hVAHIDr3+AELOY9L+F4pZ4W0KwTqYAqzC6KNeOWpTw51KHhvK9XoFUmDH5me23W0/kQdlMkynacJGms5vodKNcpIGvQwv+AAxBfROsWUuUfC838pFnWK7Zjjl++G+MOB3UyHrWyDrAu+3Cl5WWQKcaJRGQ8Ux0nCqaExl+PZCYETQFrC6Axt0yYkzrpbPDjIbyFZTGiWxiwzlv9VXKvkRc5Bfg/4Q88y2pyTPGsNKq5R8uIFRsdPeKS4xxltZGNuCipOlk82ynANbfBIcRtIJhO6KHm2Oqg4madzzLDTFog3RbaUbdZi2GZC8mx5UHGyqE7WsNNVHnp7Vxu+n5M8qw0qLslkUoqSHiou6VBxyaDibkKVjL2fWhp29LXiIpf/mlxQcZOSF02T98Y8VNwvDhU3HVRc1uFiP0JHE1/oNslkQislz34PKm5c8qKpe0a4xs97pLjzYB5WTKn+UQXFXZa8uJ7pTvKFOO4l2RH0p6DihiUvcqJab3ukuLcYbWROjzt0JXMrXYfKdSsNMeTWcisVqOrI/I+MHJmqGXLQYn2ZT67zkjP4EMgzkzgH9xTMr2DNq6UabVMI8yjzC+6G6MODu5myssKDQttXoBqQNg5IC1KlQNhc9PA9BSKl2CB7ZY2jSLrJhaC0HNjHOfpAnnSjTONXpXmlLQVMOd5tT4H9lacHFbPtfRcL5Blwk1gobCzbxMJuB3IkaEyyJUA7xPiJQuh9Do9Epqmsr4HbVNZ9wEhlTUgGk4F4kqdFYKUh4BMT69dVcg3FkTwtThJfmTBVpeuPgnnYzSdaSmNgpevLaAVUL4is4HawExbulSTrogfHYOFdgutz0ZnutUtR36jeY6XVk4yRXbssnCh0LvqOOjCQw6C0xkbg/KJv0ME3CfP3avkkhHC1vECimME06GdDxlnMYJOB+36KxhYqdYFZ+Yx+8L98RldUwokYxDWDc6U4QIddsGU7mBdsmYAIC7YUqAn4JYIOksC2JYK2Ei9OiaBvwaJEkO3XF9u2KEr1HLN9oSiVuEj7A+JnmgWlilKtpIE+QOuXTVEq8VfeCzHV1wzSM1AZZdBEPahd4BmJO+5HwN/Ce0fA8xoCoqzipx4pbQAqrFamCCeegPiKi54AfkjTC1oDcyVmRyJQ2Aj11Rj2oKJOqxdHmifJ4Gx34FG5CXcWUB6MaiBxl+wWdpjIvyuU7F5DzsMkPZ+hM2TBPCku2Z3xwaSokgH9I8AA4BscDVyuZbIAAAAASUVORK5CYII=')"
            val unselectedIcon = if (isDarkTheme(theme))
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAE4AAABOCAYAAACOqiAdAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABn9JREFUeNrsnF1sFUUUx+eWpmKlIDWBmGBLa4qtxoJtoUSKhpv4BfqgVR8ENfHjQUrwxfiBMcbEQDTxQY34YNNqBD8RHpSaEGPVYqKlWMVokQoSQqCQgEq/pLZc/8d7VreX3bMf9969e3d6kl+adHZ3Zv53dmfmzMyJJRIJNWXerTCHeReDBlADFoBqMA/MABfzX7Ih8Af/PQr2gwP8dw8YyUXhYwG3uCXgFrACLAUXpPm8s+Ab0Ak+Bd1REq4M3A/u4VaVTaNW+A54CxzJV+EWgQ2gGRQE/CadAx+BTaA3X4QjwZ4HK+n5Of6GU+U6wDOZFjCTwtEH/TmwNsedjpWNg83gWe5oQiPcneAVcGnIRxHHwXqwLdfCXQheBQ/6vP8M+BL8yB/2X8Ax8DsY5msuArP5R6HO5QpQC64HM33m2wbWgdFcCDcf7OBvmhc7yD3fTtADJnzmP43HgfQtXQ0u93j/9+AO8Ju/ryeE88EScDzh3ibAu2A5iPnMUyLGz6Y8xj2Ua4Dr4jlPP4VcAQY9CPYmqMqCWHZQXu2ctxsb5DplVbg4GHZZoD2gIUDBUmngMrixYa/ieSlIo8uWNgrWg4IcimZQwGUZddnyGjMtXAU46SLzX8GiEAiWSi2XzcmojpWZEq4Y9LrI9AtQGkLRDGZzGZ2sl+uctnBvuMhsOygKsWgGRVxWJ2tNV7hml6IV5oFoBoUuxWuWniMNgEtBH5gjDAM/Z//aWJ45cIvYfxcXrjnJTtbTVomSu+cFB9EOssso30RTXOZmroOdzWENPE256tgtbSfsX+zB/SHPlw4Wsgd5uuDXI6/1XrctbqNDa3wyAqIprsMTQnoBu8pctbgm0CU87GtwHf8aUTAS5yuwTHCG1rFTQGxxjwmZkCejJUKiGa/jWsFLQ17sp51e1Upwm5DJ2xF5RVNtH9fNzsj9VCEJ95DwbZvgxY+o2ibhTSJNHrYTLsZLeHb2gUouBEfVqG7vC+mrzYtPZuEaQblw4+sq+ibVsYyHYOcJt0q46RDYrYFwu7mudrbKSribhBu2cLccdUtwXe3sxlThZvBYxc52Kn2sQ0irY63+E24xrxpZ2Z9WU44IWw/X2W5lbbFZuFrhQV3K/xJePtqEw8yp1ixcjcN8TjfbJ6TVmIWbL1y4X0PhpDpXmIUrEy7s11A4aaB/mVm4UuHCoxoKd0JIKzULVyxceEZD4QaFtH+1Mvxx0uA2pqFwtCZxVtLEaHFjaso8WYGLplmioS4lTq+xIdyQcOHMKeEm2YhZOKkDmKehcHOFtNNm4Y4JF1ZpKFyV0/DMEO6wcGG1hsJJU9BDZuH6hAsXaiic5PToMwsnTWppnXWaRqJRXZc7OQAM4Wi7g53riA5+1GskHO1kn2WTNsFaTRqOfCc8bKVGwkl17TWGbuY1h13CDWs0mXrFuK52tit15kAmrSvQ4YtrNRCOvueVQvonVsLRdifpjGeLBsI9IqQdYY3OE448JFuFG++O+GC4iutoZ1uVyYuUuk+kVdnvn6BuekOEhXtKGHadY22UnXA0Kv5YePi9DoPDfLWrwX1C+g6VssJvtTPpJYfB4Wsq+KPi2e5JNwutjV7Pjan/tBKgy2Fo0hSxjmId18nOOqzGuHabp2mm0K2mNk/Tt412cfW4aXFktOWhTciQMtomTE3ywWZxHaYL17RZiSa1OLJLwM9K7wMiV4JTVonSR/6Ui28ZZfyeCl/UB8kKucxxh+ta7ERLdhnOZ59aNTwE1xbksctOPtoY5mOXnUEeu1R8+NXNQd9+PlQbxoO+/UEf9DUfLR+K8NHyoWwcLTcHMxhxGSCgO8fBDOq5DG6DGcSzHT4j7jF8RnsehM+IJwKIO2IEbBnwEBhlPICALU0+Arac8BuwJZ0QQbQzcbvyFyJoC88B96r0QgTV8xrBGuU9RBBNF29XPkMEpRuUivaKUVCqB3zebwSlIgF/4krQpj6roFRz+ce6igVLJyhVO0/ufcfXzFQYtLvAyyr8YdAGwKMqeS4tLcuUX+1DntdR6xsPoWDjXLaaTIiWyRZntmtUMgjADSER7TPwuApxqMdUW8YFvlXlJrgoLeW9qJJH4TPvNg4gnG05+/Op51uQ5bwOcI9Np50PZ9XfHnAAZfKm3swunaXsF0vHxtTkAMrfBrZQkcNY5zSUoZge1er/kN3l7EAt4fS/VXKvhjE8SQ3Z3a00CdkdGftHgAEA5mkuvdHDt9cAAAAASUVORK5CYII=')"
            else
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAE4AAABOCAYAAACOqiAdAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABUtJREFUeNrsXN1rFUcUP/nAYkw00Qcp+JEIiQbxxhrJjWgoyUNr+6r1KU/tq4l/gaC25L32UUn6UBRURCHgR5G26EMbqVZLiTHRKkia2weVJEY0Xz2Hnm3Xy71nZvfu3Z3d2QM/AtnZmXN+d3bmzJmZA5CKL6mIsO0axG5EK6IFsQ2xAVGLqOe/JLOIl/z3GeIB4iH/vY2Ys4G4DsQniG5EJ+K9Eut7g/gZ8QPiCmIkSb16E+IoYhSxXGaMclub4kzYTsQ5xGIIhOVjkdv+IG6EDSOWIiAsH0usi9EE0oD+NWLeAMLyMc+61ZtG2kHEpIGE5WOSdY18Vl2J+Abxhc/3pxE/IX5n92KMjXuBeMVlViEaEO+zy7IVkUF8iFjts91BxGHE6yh6WSPiro9ffQJxApFFVJXQfhXXcZzr9KoH6d4UNmnkj/3lcZY7i+gqk+9YwXVTGwse9JpiW0IRcl5nPBD2LaI5xB+V2hry4AbNsE1llR4ee3QUus1LqqhkN+ugo+urcpKX1expNOD2IyoNmO0rWZfXmj0vG7QCNIj+rTnw7zTQx8xoTiBk45Ygoxg6s+ePiLUGO+gNrKPObFsTRIOnNBq7iFgRg+XgCtZVZc/pUhs6oEladYzW0tWa5B3w2wB9djlF5Tdi0tMK9bwbCttyfoce1Sc6YeKi2WNQQjVhnPJa6S6FA0nTe1sCgqxtCleFOGj3UuFVxS9xBJIj/Qpbh3Ur2qeo6JYhzm2QTvItRTBUyze9JFSykJBPtJCDLAUHzqsq2KIY24YguTKkGOvEENSAore1JJi4FkWnGZBiWk+EF89A8uWMYP9TKBJL7FRMCl0WENel4GBPoZe+FF54BNEelwhLKtjWYjx85Z6KHflYqPA7fjHpssy2FpOP8v9Rq5iOO8AeySomyFp34W6hMJ0UqrKIuCq2uRgf3e5PNSNUdJOnaVtkkW2WnOX/iGsVCt4D++S+8KzVTVyjUPCBhcRJNje5iZPOk41bSNxD4dlGN3FSpPOZhcTlhGdr3cRJuzrTFhI3IzyrAddqYFnhTdsmtCfxRuLE6XFvIRVPUqnRNess5KVO9Rk7xM0KBVenxL0jc27ipAlgg4XErReePXcTNykUbLaQuGaVe+YQ90QouM1C4qQl6GM3caNCwTYLiZOCHu9wJYWV6AR4GlbKCys5kgYy/xetQKbbHbkjVPapRcRJtt51XDf3nsN14YVesGezpld4XpCjPSBvje21gDhf24PE9lNIN6Q9b0iTqI5AJNkZblZMkAPSyzYfuhkE+dCN8hi/6phXJoGk7VD0tgtBDJA3IVkHCyvYJulg4S7dyq4pyOtLEHF9ENBRVpJ2SA9PO2Ob54t8quP6tG24JsakrWEbAj2uT7IO0gsi6/w2cBDsvZJUctKD02DfJbjBIBrTvXZJ+Y0aDCatgXUM7dqls6LQueg7bqiDnNGYCAK/6OtIlmNRSb1aPgtluFruCCUzmAO9BAEjEG0yg3bWQTeZQU+5FaIGvKTPGALz02f0hKUc7UFMgX5iFFpAlzthyz7wnrAlBxHspzSB/xRBx1jhUlMEdXBdflIE/QYlpAgq9denaZuSUn3u830nKdWviD8Qf3IvKJSUaj0bup3Hr1KSUtGnfBgiyq/pls8gHmnQKB/UIdN8JbrjfhLMTbx3EgzPIUBpFa8bRNr3ELNcmbSdeBmiSy56GWK+pbkZ/k0xOxYCYWPcVmO5jQp7d56WNPvZ4ewMIKJCZ5fdCZR/CcuQqFN2kx9G5++clN2bOXhYx8/neQ3puCf5KbtHTHApUvEg/wgwANa6zJpTOcPFAAAAAElFTkSuQmCC')"
            val correctIcon = if (isDarkTheme(theme))
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAJFBMVEVHcExAn1BAn1BAoFBAn1BAoFBAn1BAn1BAn1BAn1BAoFBAoFFqnl/vAAAAC3RSTlMAECvR70BhoI6/TwG5Dn0AAAFESURBVDjLtZS/asMwEIcVg5OOBucBAnGg0C2rl9Klg5c00KmL9iwe+gCBbskj+AUC2dLi2r6Xq60/1unk3pYbYsjHZ0u6n06IO9fmfT8NZpcKANpTEqL4E3S97iiKKrDVrsgLz+Cq8V+7BlxbjOaFx34kYgfwq0Ya0HJiFrCXcZF5wL7tUh8grKNhHxPsZlg1wVpzkuTv36/hV5/qgrBSra1UbEk0IdL+8azYlWh9U/pHp9iZaoo1E8scvpOOCw00fU7CvCDUAFbj9mRGNLXBWDcsKnzNMakbhTTHhu8WnqZYZPuceRokdg+1ErEGbu+D+Ii11p2ZTdaoNeisJYlOh3pU+5rp0cJFEiWuxJmoPc1kwjZJYs1kSTxZMQ0zaLN7ysPscpnn7gp7x7i7yd5pbhawM4SbPezM6svMun9n5Nu9x/AfLpQWaEP7xjcAAAAASUVORK5CYII=')"
            else
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAKlBMVEVHcEwAzxAAzBAAzBAAzBAAzRAAzxAAzBAAzBAAzBAAzBAAzxAAzBAAzBBGAz69AAAADXRSTlMAENBA7mEwoL+QTyCAA1InUQAAAU9JREFUOMu1lLFqwzAQhi+YJpQsweQZugVaOoZCp3Qy6AUKpXjpUOjQ1zB0DuQBOhQKfYOOGUvT2oV7l1rSSXeSbG35Bxv888kn3a8DOLI+LtfDxuS1QcR2u0it4hmtbs5ja9qgU3sXLbhDVhcuW6PUmbROqsD7VsK7xVAHgWEsNfI3rY0vskq8L1fqKaZ6Ie9qwPshrxnwWjrJ+POnftpTnUXe02Sln8ZbhtYvQNm/ro33FmEA8/71Z7xdjBmvGyhT/6f0hSaYqQWBFkgxxHe/PVVHmNlgYRs2rUKMPWUbJTD2dNKqADPe3PW5DjBcuD0cDCgx5L1r8EFiLZ+ZS5bHOnHWNlkeo7Neikh6jHo040gyRr0tOMuMUSZck5TEKEvw6MAyzaDL7n6VZjeX+dxdyd6x3N3M3mm4H58F2RmSmz3ZmdWLZt3ojLw49hj+B7XrcwZMnkjJAAAAAElFTkSuQmCC')"
            val correctAltIcon = if (isDarkTheme(theme))
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAJ1BMVEVHcExAoFBAn1BAn1BAn1BAoFBAoFBAoFBAn1BAn1BAoFBAoFBAoFFhY8h8AAAADHRSTlMA8DBZFchA4KCQcIBeinLsAAABlklEQVQ4y7VUPUvEQBANueM8tRFFsEiRgCKIhZaCRUT0B1insJCrLK4VUuR6C8HC5oorxEYLa7GJGs7T96Pcj9ndSe5uQdBpdjeTNzvz5u0EwT/bae9itqN9kAGobtNpV2cAbRvnTVeYwVgVNwIO4WxSD7stv1299B7v5OaMu1oRML5X250cKPeY71C4zLklnO8MJuI829OyODlgAqyxKPvAqk0yr+cdRqhMqovsPxPnhraXPD7d/0bbDN8Nll5REZNAv+FbADSr3UbIQSyDFmp/hDF3ncjEcqwQKV+c9QxlGjwRNUN81GDyil1MKM1+DYZPmYxO1BVKsELRof7kPBNM8p3q8kZieeCwYEkX2FFLV9VoYPSRlmtFt4Ex30gSUcYOZmKqXNqR7JOFmVx0DaJl5aaFmRp07aLXWLcwW7vmLFGyJZjlTHMtgRZmuaYeJQxme0S9lcDCCaaoaSJxMKsJo6UwKqa0JJLSgjmeoUGfdoXmx/M073sr3jfme5veNx1szZ8F3hnimz3emSWMZt1vZ+Tf2Q9Q7ys9fTVWAQAAAABJRU5ErkJggg==')"
            else
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAMFBMVEVHcEwAzBAAzxAAzBAAzBAAzBAAzBAAzxAAzRAAzBAAzBAAzBAAzxAAzRAAzBAAzBDgz/a6AAAAD3RSTlMA8DDIQOCgEGCQUIAgcG/vOhsCAAABrUlEQVQ4y7VUO07DQBC1ohACBAmBREFjWwhRARIXMIUlGiTSUtk5AUFcgBtAQ0MTKKngAkAKCsr0INGkg8ZYRoSPHjv789pJtss0O+PJm8y8+TjOhOUx3BvtmL4OAKQX7WFXtQUhyztlVyWAktQrBewgl0Ex7Bp9O7gLn89J2TZddRfIXri6EQHJieE7ZS5l15nzy4CxOLfammNWDvSBFSPKFbCok4yKeVdcpCrVGeN3Ks6ZVPeBy4JvFviQaoCfEksPSCWTQLPkmwIEqzUzZSYtj4qKuX6EzHQdU2IRFrhxgz+T9QBJ13nFN7c6+C3A6C+2MJBpNgswfFIyItG8UAmLOR1kNUyeJYz47oryeuzpmzBnXhRY5U+N16hg8qN8DjndCmb4ekRE4uUwFZPn0nCpTxpGubR1DaxlybqGqRpE7azXWNIwXbvgzOdjK2GaM8E1ATVMcy175Bsw3SPZWwLG+cDGhZnwc5ieCTVLFTcemiWWlJjBpxEzaJtdNvPZuJm37Yp1x2y7KXb6naub5Z12VvktuA/fhm+B9YbYbo/1ZjGRt27sjdyd9Bn+B/02bn66nFvnAAAAAElFTkSuQmCC')"
            val incorrectIcon = if (isDarkTheme(theme))
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAALVBMVEVHcEyjFxelFRWiGBijGBijFxejFxefEBCjFhajGBijGBinGBiiFxeiGBijGBgpIW7vAAAADnRSTlMA7zBgQMOQEFCAoCBwn7eT5KYAAAE3SURBVDjLY2CgMdji4o1dgr0t7t27d08zCjClWC6+gwBZB3Qpprh3MPBUAc3AvHcI8AzVWMV3yCAIWYpZDkXuoQGSnN07VPAYSds7dIDQqIchJwR3pByG3FOYU9neYYIEqJwfmPfSEEwJzwNTj6BykCAxYAIZ/VAB4rCn0JCEOVsR4giIhyChygVzNVDjQwWYjxaA5QrBtkFCDux2sI0CYLk+EPMNODIEwVFwDiTwAiwHjoKHYFEjsAqwd58hOVMILU4gDoWGPSxGmaChBGJzowUhLCo3wL0H1wjTBvYgC2rYN74jUQ6bmbjcUkDAD3j9ji/M+uCpDjOs8cURvrjFlybwpSVossaeBvGlXXxpHi1nooYSvjyGL2/izdP4ygK8ZQi+sgcYqguhUlIOuMs6nGWkO62LYQAIlVg64pWsJQAAAABJRU5ErkJggg==')"
            else
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAALVBMVEVHcEydJR2fJRudJRucJBydJRycJRyfIBCdJR2dJhycJR2fIBidJBudJR2dJh0DT4wvAAAADnRSTlMA7zBgQMOQEFCAoCBwn7eT5KYAAAE3SURBVDjLY2CgMdji4o1dgr0t7t27d08zCjClWC6+gwBZB3Qpprh3MPBUAc3AvHcI8AzVWMV3yCAIWYpZDkXuoQGSnN07VPAYSds7dIDQqIchJwR3pByG3FOYU9neYYIEqJwfmPfSEEwJzwNTj6BykCAxYAIZ/VAB4rCn0JCEOVsR4giIhyChygVzNVDjQwWYjxaA5QrBtkFCDux2sI0CYLk+EPMNODIEwVFwDiTwAiwHjoKHYFEjsAqwd58hOVMILU4gDoWGPSxGmaChBGJzowUhLCo3wL0H1wjTBvYgC2rYN74jUQ6bmbjcUkDAD3j9ji/M+uCpDjOs8cURvrjFlybwpSVossaeBvGlXXxpHi1nooYSvjyGL2/izdP4ygK8ZQi+sgcYqguhUlIOuMs6nGWkO62LYQAIlVg64pWsJQAAAABJRU5ErkJggg==')"
            val correctFillGapsIcon = if (isDarkTheme(theme))
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAFVBMVEVHcExAoFBAn1BAn1BAn1BAoFBAoFHFJ7TMAAAABnRSTlMA0BA4ou8xtrr9AAAAbElEQVQ4y2NgGAVDETA545ZTTDXAqU0sLQintrQ0AdzaEhVwaxMavNqYg3FqYzIDhxN2bWlpwThtc0sDasThSBaQRlyOBGo0wuU3oMZAnH5zS0vDGSRAjTiDBKgRZ0gCNQrhTkOOCqN5bDgBACc7HPDSME8MAAAAAElFTkSuQmCC')"
            else
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAGFBMVEVHcEwAzBAAzxAAzxAAzBAAzBAAzRAAzBDs55lCAAAAB3RSTlMA0BAuou9gKf++jQAAAG1JREFUOMtjYBgFQxEwOeOWUyw1wKlNvDwYp7bycgHc2goVcGsTGrza2IJxa0sHhxNWbczl4HDCbpt7OVAjDkeygDTiciRQoxEuvwE1BuL0m3t5Oc4gAWrEGSRAjThDEqhRCHcaclQYzWPDCQAAyF8gpwXPJwYAAAAASUVORK5CYII=')"
            val incorrectFillGapsIcon = if (isDarkTheme(theme))
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAHlBMVEVHcEyjGBijFxefEBCiFxejFxejFxekFhajFxejGBiRcToCAAAACXRSTlMAocsQX+18NZBJzLRgAAAAnklEQVQ4y+3TIQ7DMAwFUE+RWlowUjwUVkUq3zEW1iOU7BCFrUp828V2yJTvC1Q1MbBeFP8oRHddo8LTere0s8Rv7ePeziKf0h7MC5gpHLn6/zMFFgbODAoLG4ggxMxgxEyhwww6jGhmPrzYyiXBclQjYQsHsuxA2S05UCIJEUKLBMNNdxO4NrNskST0fl+LJMRjamb9p6b6uv/O9esHryI45yxmhMwAAAAASUVORK5CYII=')"
            else
                "url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2BAMAAAB+a3fuAAAAG1BMVEVHcEycJR2dJRyfIBCdJRucJRydJRyeJBudJh0r/cd4AAAACHRSTlMAocsQYO2GNeyCvJAAAACeSURBVDjLY2AYBcMDMItAaLYETDmjDgcwLdGIKafR0QKiGDugalDlwIIS2OSMOkAagdqwmMkM1gjUJsDAgFUjdm0QjRrYtYE14tAG0YhDGwODaUdHE65gAzoSi+cYoEHSAQkcrNoicGgE+c0Ih0ZQkDBrYNUICRLsGjPAfgNpLMCQi4AECVAjZsSXQoKEWaPJAEOOPQwaqsqjeWf4AwAbLTNje8c2mAAAAABJRU5ErkJggg==')"
            isDarkTheme(theme)
            // In dark theme, the single feedback button image is inverted and brightened by a CSS
            // filter instead of using a second image. In light theme the declaration is empty and
            // the image is used as is.
            val feedbackIconContrast = if (isDarkTheme(theme)) "filter: contrast(85%) invert(1) brightness(1.5) grayscale(1);" else ""
            // Physical side for the absolutely positioned feedback button. The rule also sets
            // inset-inline-end: 0, which resolves to the same side in both directions (right for
            // ltr, left for rtl), so the two declarations agree.
            val feedbackSide = if (LocaleUtils2.isRtl()) "left" else "right"

            // Appends in stylesheet order, which matters: where two rules have equal specificity
            // the later one wins. Examples are span.color-success after .color-success, and the
            // .order rules further down.
            val builder = StringBuilder()
            builder.append('\n')
            builder.append(getDescription())
            // The 53px body top padding and the 53px scroll padding match the fixed navbar height
            // set below. Content and in-page anchor targets therefore land just under the bar
            // instead of behind it. Changing the bar height means changing all three values
            // together.
            builder.append("\n\nhtml {\n  scroll-behavior: smooth;\n  scroll-padding-top: 53px;\n}\n\nbody {\n  margin: 0;\n  padding-top: 53px;\n  color: ")
            builder.append(iconColor)
            builder.append(";\n  background-color: ")
            builder.append(backgroundColor)
            // .color-success, .color-failure and .color-neutral color text. The span. variants
            // repeat the same colors with higher specificity, and the div.navbar a variants
            // further down turn the same classes into background fills.
            builder.append(";\n}\n\nhtml, body {\n  max-width: 100%;\n}\n\nimg {\n  max-width: 100%;\n}\n\n.color-success {\n  color: ")
                .append(colorSuccessColor).append(";\n}\n\n.color-failure {\n  color: ").append(colorFailureColor)
            builder.append(";\n}\n\n.color-neutral {\n  color: ").append(colorNeutralColor)
                .append(";\n}\n\nspan.color-success {\n  color: ").append(colorSuccessColor)
            builder.append(";\n}\n\nspan.color-failure {\n  color: ").append(colorFailureColor)
                .append(";\n}\n\nspan.color-neutral {\n  color: ").append(colorNeutralColor)
            // The navbar container is fixed at the top with z-index 10 and the page background, so
            // content scrolling beneath it stays covered. span.score is a 52px wide cell with a
            // 52px line height, pinned by position sticky at top 0, left 0.
            builder.append(";\n}\n\ndiv.container-navbar {\n  z-index: 10;\n  display: block;\n  width: 100%;\n  height: 53px;\n  position: fixed;\n  top: 0px;\n  left: 0px;\n  background-color: ")
                .append(backgroundColor)
                .append(";\n}\n\nspan.score {\n  display: inline-block;\n  width: 52px;\n  padding: 0 5px 0 0;\n  position: sticky;\n  top: 0px;\n  left: 0px;\n  line-height: 52px !important;\n  text-align: center;\n  background-color: ")
                .append(backgroundColor)
            // The question strip scrolls horizontally without wrapping. Its scrollbar is hidden by
            // three separate mechanisms: -ms-overflow-style, scrollbar-width and the
            // ::-webkit-scrollbar rule that follows.
            builder.append(";\n\n  font-size: 14px;\n  font-weight: bold;\n  font-stretch: normal;\n  font-style: normal;\n  letter-spacing: normal;\n}\n\ndiv.navbar {\n  top: 0px;\n  width: 100%;\n  padding: 0 0 0 9px;\n  white-space: nowrap;\n  overflow-x: scroll;\n  -ms-overflow-style: none;  /* IE and Edge */\n  scrollbar-width: none;  /* Firefox */\n  background-color: ")
                .append(backgroundColor).append(";\n  border-bottom: solid 1px ").append(horizontalDividerColor)
            // Each question link is a 31px square with white text, vertically centered by a
            // matching 31px line-height and spaced by a 10px right margin. Its fill comes from the
            // color-success, color-failure or color-neutral class on the link.
            builder.append(";\n}\n\ndiv.navbar::-webkit-scrollbar {\n  display: none;\n}\n\ndiv.navbar a {\n  display: inline-block;\n  width: 31px;\n  height: 31px;\n  margin: 0px 10px 0px 0px;\n  padding: 0px;\n  border-radius: 3px;\n  line-height: 31px !important;\n  text-align: center;\n  text-decoration: none;\n  font-size: 12px !important;\n  font-weight: normal;\n  font-stretch: normal;\n  font-style: normal;\n  letter-spacing: normal;\n  color: #ffffff;\n}\n\ndiv.navbar a.color-success {\n  background-color: ")
                .append(colorSuccessColor).append(";\n}\n\ndiv.navbar a.color-failure {\n  background-color: ").append(colorFailureColor)
            builder.append(";\n}\n\ndiv.navbar a.color-neutral {\n  background-color: ").append(colorNeutralColor)
                .append(";\n}\n\n.container-report {\n  width: 100%;\n  margin: 0px;\n  background-color: ").append(backgroundColor)
            // The report container clips horizontal overflow, so wide content inside a report does
            // not scroll the page sideways; each .report spans full width with 15px top padding
            // and a divider line below.
            builder.append(";\n  overflow-x: hidden;\n}\n\n.report {\n  width: 100%;\n\n  margin: 0px auto 5px auto;\n  padding: 15px 0px 0px 0px;\n  background-color: ")
                .append(backgroundColor).append(";\n  border-bottom: solid 1px ").append(horizontalDividerColor)
            // Direct children of .report get logical margins, 20px at the start and 17px at the
            // end, which swap sides with the page's dir. .indicator-correct and
            // .indicator-incorrect are white-on-color badges filled with the success and failure
            // colors.
            builder.append(";\n}\n\n/* Left & right margins for direct children of the report class */\n.report > * {\n  margin-inline-start: 20px !important;\n  margin-inline-end: 17px !important;\n}\n\nspan.question-indexed {\n  padding: 0px;\n\n  font-size: 12px;\n  font-weight: normal;\n  font-stretch: normal;\n  font-style: normal;\n  line-height: 1.5 !important;\n  letter-spacing: normal;\n  text-align: start;\n}\n\np.question-text {\n  margin-top: 13px !important;\n  margin-block-end: 0px;\n  margin-bottom: 17px;\n  margin-block-start: 0px;\n  padding: 0px;\n\n  font-size: 15px !important;\n  font-weight: normal;\n  font-stretch: normal;\n  font-style: normal;\n  line-height: 1.33 !important;\n  letter-spacing: normal;\n  text-align: start;\n}\n\n.indicator-correct {\n  display: inline-block;\n  padding: 3px;\n  border-radius: 3px;\n  text-decoration: none;\n  font-size: 12px !important;\n  font-weight: bold;\n  font-stretch: normal;\n  font-style: normal;\n  letter-spacing: normal;\n  color: #ffffff;\n  margin-inline-start: 0px !important;\n  background-color: ")
                .append(colorSuccessColor)
                .append(";\n}\n.indicator-incorrect {\n  display: inline-block;\n  padding: 3px;\n  border-radius: 3px;\n  text-decoration: none;\n  font-size: 12px !important;\n  font-weight: bold;\n  font-stretch: normal;\n  font-style: normal;\n  letter-spacing: normal;\n  color: #ffffff;\n  margin-inline-start: 0px !important;\n  background-color: ")
                .append(colorFailureColor)
            builder.append(";\n}\n\n.indicator-correct {\n  display: inline-block;\n  padding: 3px;\n  border-radius: 3px;\n  text-decoration: none;\n  font-size: 12px !important;\n  font-weight: bold;\n  font-stretch: normal;\n  font-style: normal;\n  letter-spacing: normal;\n  color: #ffffff;\n  margin-inline-start: 0px !important;\n  background-color: ")
                .append(colorSuccessColor)
                .append(";\n}\n.indicator-incorrect {\n  display: inline-block;\n  padding: 3px;\n  border-radius: 3px;\n  text-decoration: none;\n  font-size: 12px !important;\n  font-weight: bold;\n  font-stretch: normal;\n  font-style: normal;\n  letter-spacing: normal;\n  color: #ffffff;\n  margin-inline-start: 0px !important;\n  background-color: ")
                .append(colorFailureColor)
            // An .order answer is a paragraph of spans. With two or more spans, the second to last
            // gets the failure color and the last gets the success color. For
            // <p><span>A</span><span>B</span></p>, A shows in the failure color with a 10px end
            // margin and B in the success color. .multipleone paragraphs reach 20px past the
            // report margins on both sides with matching padding, so a row's background extends to
            // the block edges.
            builder.append(";\n}\n\ndiv.answers-analysis {\n  display: block;\n\n  font-size: 12px;\n  font-weight: bold;\n  font-stretch: normal;\n  font-style: normal;\n  line-height: 1.67 !important;\n  letter-spacing: normal;\n  text-align: start;\n\n  margin-bottom: 20px;\n}\n\ndiv.answers-analysis.multipleone {\n  margin-bottom: 0px !important;\n}\n\n.answers-analysis p {\n  margin: 0;\n}\n\n\n/* Type: MultipleChoice */\n\n.multipleone p {\n  margin-inline-start: -20px;\n  padding-inline-start: 20px;\n  margin-inline-end: -20px;\n  padding-inline-end: 20px;\n  min-height: 36px;\n  line-height: 36px !important;\n  font-size: 12px !important;\n  font-weight: bold;\n}\n\n/* Type: Order */\n\n/* Incorrect answer (on the left side) in 'order' type questions */\n.order p span:nth-last-of-type(2) {\n  font-weight: bold;\n  color: ")
                .append(colorFailureColor)
                .append(";\n\n  margin-inline-end: 10px;\n}\n\n/* Correct answer (on the right side) in 'order' type questions */\n.order p span:last-child {\n  font-weight: normal;\n  color: ")
                .append(colorSuccessColor)
            // A single span matches both the :last-child rule above and :only-child here. Both
            // selectors have the same specificity and this one comes later, so a lone answer is
            // bold in the success color. It does not match :nth-last-of-type(2), so it never gets
            // the failure color.
            builder.append(";\n}\n\n/* Correct answer in 'order' type questions */\n.order p span:only-child {\n  font-weight: bold;\n  color: ")
                .append(colorSuccessColor)
                .append(";\n}\n\n\n/* Type: DragAndDrop */\n\n.draganddrop div {\n  display: block;\n  margin-bottom: 10px;\n}\n\n.draganddrop div p:last-child {\n  margin-top: 5px;\n}\n\n.draganddrop p span.box-drag-and-drop {\n  min-height: 30px;\n  line-height: 30px !important;\n  display: inline-block;\n  text-align: center;\n  padding: 0px 8px 0px 7px;\n  border-radius: 3px;\n  background-color: ")
                .append(uiElementsBgColor)
            // Drag-and-drop boxes and .highlight share the UI element background. .hidden keeps
            // the element's layout space but hides it via visibility.
            builder.append(";\n}\n\n.highlight {\n  background-color: ").append(uiElementsBgColor)
                .append(";\n}\n\n.hidden {\n  visibility: hidden !important;\n}\n\n.draganddrop p span.box-drag-and-drop.color-failure {\n  background-color: ")
                .append(colorFailureColor)
            // A wrong drag-and-drop box is filled with the failure color and white text. A right
            // one keeps the page background and text color and is outlined by a 1px
            // success-colored border at normal weight. Both use !important to override the shared
            // box background set above.
            builder.append(" !important;\n  color: #ffffff !important;\n}\n\n.draganddrop p span.box-drag-and-drop.color-success {\n  background-color: ")
                .append(backgroundColor).append(" !important;\n  color: ").append(iconColor)
            builder.append(" !important;\n\n  border: solid 1px ").append(colorSuccessColor)
                .append(";\n  font-weight: normal;\n}\n\n/* Left side answer in 'drag and drop' type questions */\n.draganddrop p span:nth-last-of-type(2) {\n  margin-inline-end: 5px;\n}\n\n.freetext span {\n  display: block;\n  margin-bottom: 10px;\n\n  font-size: 15px;\n  font-weight: bold;\n  font-stretch: normal;\n  font-style: normal;\n  line-height: 1.67 !important;\n  letter-spacing: normal;\n  text-align: start;\n  color: ")
                .append(iconColor)
            // Every icon span sizes its background image with contain, centered and unrepeated, so
            // the data URIs scale to the 15px or 18px box whatever their pixel size. icon-empty
            // has no image and only reserves space. icon-empty, icon-correct, icon-incorrect and
            // icon-correct-alt each take 28px inline (18 + 10), and icon-selected and
            // icon-unselected also take 28px (1 + 15 + 12), so answer text lines up across rows.
            builder.append(";\n}\n\n/* Icons */\n\nspan.icon-empty {\n  display: inline-block;\n  width: 18px;\n  height: 18px;\n  margin-inline-end: 10px;\n  vertical-align: text-bottom;\n}\n\nspan.icon-selected {\n  display: inline-block;\n  width: 15px;\n  height: 15px;\n  margin-inline-start: 1px;\n  margin-inline-end: 12px;\n  vertical-align: middle;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append(selectedIcon)
                .append(";\n}\n\nspan.icon-unselected {\n  display: inline-block;\n  width: 15px;\n  height: 15px;\n  margin-inline-start: 1px;\n  margin-inline-end: 12px;\n  vertical-align: middle;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append(unselectedIcon)
            builder.append(";\n}\n\nspan.icon-correct {\n  display: inline-block;\n  width: 18px;\n  height: 18px;\n  margin-inline-end: 10px;\n  vertical-align: middle;\n  display: inline-block;\n  width: 18px;\n  height: 18px;\n  vertical-align: text-bottom;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append(correctIcon)
                .append(";\n}\n\nspan.icon-incorrect {\n  display: inline-block;\n  width: 18px;\n  height: 18px;\n  margin-inline-end: 10px;\n  vertical-align: middle;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append(incorrectIcon)
            // icon-correct-alt is a third, separate image for correct answers. The two fill-gaps
            // variants have no end margin, so their 18px icon sits directly against neighbouring
            // text.
            builder.append(";\n}\n\nspan.icon-correct-alt {\n  display: inline-block;\n  width: 18px;\n  height: 18px;\n  margin-inline-end: 10px;\n  vertical-align: middle;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append(correctAltIcon)
                .append(";\n}\n\nspan.icon-correct-fillgaps {\n  display: inline-block;\n  width: 18px;\n  height: 18px;\n  vertical-align: text-bottom;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append(correctFillGapsIcon)
            builder.append(";\n}\n\nspan.icon-incorrect-fillgaps {\n  display: inline-block;\n  width: 18px;\n  height: 18px;\n  vertical-align: text-bottom;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append(incorrectFillGapsIcon)
                .append(";\n}\n\nspan.button-feedback {\n  display: inline-block;\n  width: 24px;\n  height: 24px;\n  position: absolute;\n  ")
                .append(feedbackSide)
            // The feedback button image is one data URI shared by both themes; the
            // feedbackIconContrast value appended next adapts it for dark theme.
            builder.append(": 0;\n  inset-inline-end: 0px;\n  background-size: contain;\n  background-position: center center;\n  background-repeat: no-repeat;\n  background-image: ")
                .append("url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAMAAABiM0N1AAAAY1BMVEVHcEzy9Pfy+Pny9Pf09fjy9Pfz9Pfy9Pfy8/fz9fjy9Pf+///z9vjy9fjx9Pf39/fy9PchJSm+wcSJjJBSVlktMDTl5+o6PkLY2t3LzdBvc3ZhZGiWmZ2jp6l7foKws7akpqr7pDk9AAAAEHRSTlMApyd9Q7yO2PBWzQ00bd4cjRDhlgAAAp1JREFUWMO1WFeCgyAUjBU0mkXArknuf8oVjRvLYNSw82WB4fE6XC4b+HFjx/IIpcSznNj9uZxC5IRsgdCJjrIEFmUQ1AqO0BC2AbKXyg3ZB4TuHtV4bAe8j8py2E44mzRXj+2Gd9Xz2IQdANH6lUvZIVCNzmN2GDGUh50AkMmmZ4iovbIXYadAlrbz2El4cx6fnYb/taKRwr1viCabCxgzI1L4HVG4RyAuRCVlJQTfGDRmuptuwFMmE8inbtxtM8YykSYLpCLbEsmC/x4jjezxesnxDq2eCAZZNcxr/ibyJu8/3WHIaZ2x55GL5XkvV4XGR5roUDxps/7epBomFScg7IXiKdHKpWICK5AuD4HRSjsa+xQ5XsNG3lh3REo9GV9AkfPuZ40cYF3Iim6oUA/50o9y9fXePRSgzK113YwjkxXGdRqg7bU7dkaWTC/R+//cJT1EJIYgQTrqbSpBUlpbHxt47hzA/hQRiQ9EKQgSqt9al4temCWQO9oaBVurx4GTNDJ1wRw5EgHKbseJE3tNwld5ZAuUvTZ/lrxEqt92z2YCpxkwv4/N0upU3eCc5KNeL0sXWlkkThTQDiwhD20aaRcKmwStrfM5sLms1xrctQ0TW58hO/mz2R6KoaxAHoJTbTEkVJ4nciyMXAyFJH1oWxKQ/NWcoqjWaSSpNYkzguVIWVhCGl3dprBAlu/Kep/UbCkKbRxbsIf4y2e1mlnyVoiW881+JIBNxBCraVXs70hxW1PWUojySIMUGOn8Jo3Wd73orBs11YzigNsL+z8adnNHCHOHGmPHLHMHvwMn9Y9n9sDQ4bjT0+2Qnu3/v0A44pn+93c1u+9rAmKExuBFlMGrsUFZ/kou4rvnLv6uURD7VkhpaPlxEG3a+xdPLAIoB4JgSQAAAABJRU5ErkJggg==')")
                .append(";\n  ").append(feedbackIconContrast)
            // div.container-question-feedback starts at height 0 with hidden overflow, so feedback
            // stays invisible until openFeedback from getIcon sets an explicit pixel height. The
            // transition on all properties animates both that height and the margins the script
            // sets. The script measures the container's first element child, so the feedback
            // panel, here span.question-feedback, must be that first child.
            return builder.append("\n}\n\ndiv.container-question-feedback {\n  height: 0px;\n  overflow: hidden;\n\n  -webkit-transition: all 0.3s;\n  -moz-transition: all 0.3s;\n  -o-transition: all 0.3s;\n  transition: all 0.3s;\n}\n\nspan.question-feedback {\n  display: block;\n  margin-bottom: 10px;\n  margin-top: 0px;\n  background-color: ")
                .append(uiElementsBgColor)
                .append(";\n  border-radius: 3px;\n  padding: 10px;\n  font-size: 12px;\n  font-weight: normal;\n  font-stretch: normal;\n  font-style: normal;\n  line-height: 1.67 !important;\n  letter-spacing: normal;\n  text-align: start;\n}\n\n")
                .toString()
        }

    /**
     * Inner class, so it can reach the outer context's asset manager. Each path is an
     * asset-relative file name such as fonts/arimo_bold.ttf. getBase64Font reads that path
     * directly, and getFontPath prefixes it through assetUrl to form the URLs used in
     * getDescription.
     */
    inner class Fonts {
        var fontFamily = "Arimo"

        /**
         * The four paths are fixed at construction and do not follow fontFamily, so changing only
         * the family name still loads the arimo files under the new name.
         */
        val regularFontPath = "fonts/%s.ttf".format("arimo_regular")
        val italicFontPath = "fonts/%s.ttf".format("arimo_italic")
        val boldFontPath = "fonts/%s.ttf".format("arimo_bold")
        val boldItalicFontPath = "fonts/%s.ttf".format("arimo_bold_italic")

        // Bundled font as Base64 without line breaks; empty when it cannot be read.
        fun getBase64Font(fontFileName: String): String {
            // Any exception from opening, reading or encoding, such as a missing asset, is caught
            // by runCatching and replaced by the default. Nothing is logged, and the caller still
            // writes a data URI around whatever comes back.
            return runCatching {
                // The nested use blocks close the Base64 stream before byteOutput is read. Closing
                // flushes the final partial group and padding, so reading inside the innermost
                // block would cut off the tail. The asset stream is closed last, on leaving the
                // outer block.
                context.assets.open(fontFileName).use { stream ->
                    ByteArrayOutputStream().use { byteOutput ->
                        Base64OutputStream(byteOutput, Base64.DEFAULT).use { base64Output ->
                            stream.copyTo(base64Output)
                        }
                        // Base64.DEFAULT breaks output into lines with newline characters; they
                        // are removed so the data fits on one line inside the CSS url(). Base64
                        // output is plain ASCII, so converting the bytes with the default charset
                        // keeps them intact.
                        byteOutput.toString().replace("\n", "")
                    }
                }
            }.getOrDefault("")
        }

        /**
         * Returns /assets/ plus the relative path, for example /assets/fonts/arimo_italic.ttf; it
         * does not check that the file exists.
         */
        fun getFontPath(fileName: String): String {
            return assetUrl(fileName)
        }
    }

    /**
     * Base rules shared by the pages. color-scheme declares support for both light and dark
     * defaults, and every element is capped to full width and forced to fontFamily at 15px with
     * 1.4 line height. body ignores text-size adjustment and hides horizontal overflow. With
     * useLocalFonts true, which both callers in this class pass, it also turns off the long-press
     * callout and text selection.
     */
    fun buildBaseCss(useLocalFonts: Boolean, fontFamily: String): String {
        return "\n\t:root {\n\t\tcolor-scheme: light dark;\n\t}\n\n\t* {\n\t\tmax-width: 100% !important;\n\t\tfont-family: '" +
                fontFamily + "' !important;\n\t\tfont-size: 15px !important;\n\t\tline-height: 1.4 !important;" +
                (if (useLocalFonts) "\n\n\t\t-webkit-touch-callout: none;\n\t\t-webkit-user-select: none;\n" else "") +
                "\n\t}\n\n\tbody {\n\t\t-webkit-text-size-adjust: none !important;\n\t\toverflow-x: hidden !important;\n\t\tvisibility: visible !important;\n\t}\n\n\timg {\n\t\tmax-width: 100% !important;\n\t}\n\n\thtml, body {\n\t\twidth: 100% !important;\n\t\tmax-width: 100% !important;\n\t\theight: 100% !important;\n\t\tmargin: 0;\n\t}\n"
    }

    // Font faces with the fonts embedded as Base64 data.
    fun buildFontFaces(useLocalFonts: Boolean): String {
        // Produces the same four faces and trailing CSS as getDescription, but each src is a data
        // URI carrying the Base64 font, so the page needs no asset URL. Each call opens and
        // encodes all four files again, in the order regular, bold, italic, bold italic.
        return "\n\t@font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(data:font/ttf;base64," + fonts.getBase64Font(fonts.regularFontPath) +
                ") format('truetype');\n\t\tfont-weight: normal;\n\t\tfont-style: normal;\n\t}\n\n\t@font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(data:font/ttf;base64," + fonts.getBase64Font(fonts.boldFontPath) +
                ") format('truetype');\n\t\tfont-weight: bold;\n\t\tfont-style: normal;\n\t}\n\n\t@font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(data:font/ttf;base64," + fonts.getBase64Font(fonts.italicFontPath) +
                ") format('truetype');\n\t\tfont-weight: normal;\n\t\tfont-style: italic;\n\t}\n\n\t@font-face {\n\t\tfont-family: " + fonts.fontFamily +
                ";\n        src: url(data:font/ttf;base64," + fonts.getBase64Font(fonts.boldItalicFontPath) +
                ") format('truetype');\n\t\tfont-weight: bold;\n\t\tfont-style: italic;\n\t}\n\n\thtml, body {\n\t\twidth: 100% !important;\n\t\tmax-width: 100% !important;\n\t\theight: 100% !important;\n\t\tmargin: 0;\n\t}\n\t" +
                buildBaseCss(true, fonts.fontFamily) + "\n"
    }

    /**
     * Every theme-dependent choice in the class, colors and icon variants alike, goes through this
     * single equality test against DarkTheme.
     */
    fun isDarkTheme(mode: ThemeMode): Boolean = mode == ThemeMode.DarkTheme

    /**
     * Returns a color resource id, not a color. Callers resolve it with ContextCompat.getColor on
     * a context, then convert it with AnswerMapper.colorToHex before inserting it into CSS.
     */
    fun getTextColorRes() = if (isDarkTheme(theme)) R.color.dark_webview_text_color else R.color.light_webview_text_color

    companion object {
        /**
         * Class names matched by the getFooter selectors. The gap markup must use exactly these
         * values in its class attributes, and an empty gap must carry both.
         */
        private const val GAP_CLASS = "gapcomtalentlmsandroid"
        private const val EMPTY_CLASS = "emptycomtalentlmsandroid"

        @JvmStatic
        fun assetUrl(fileName: String): String {
            return "/assets/%s".format(fileName)
        }

        /**
         * Defines openFeedback(questionId) for report pages. It finds the element with id
         * feedback-<questionId> and treats it as collapsed when either its inline or its computed
         * height is 0px. Expanding sets the height to the first child's scrollHeight (120 gives
         * 120px), copies that child's bottom margin, and adds a 10px top margin when the previous
         * sibling has class multipleone. Collapsing resets height and both margins to 0px. The id
         * must exist and the container needs an element child, or the null lookup throws in
         * JavaScript.
         */
        private const val feedbackScript =
            "\n" +
                    "<script>\n" +
                    "    function openFeedback(questionId) {\n" +
                    "        var feedbackContainerId = \"feedback-\" + questionId;\n" +
                    "        var feedbackContainer = document.getElementById(feedbackContainerId);\n" +
                    "        var isFeedbackContracted = (feedbackContainer.style.height == \"0px\") || (window.getComputedStyle(feedbackContainer).height == \"0px\");\n" +
                    "\n" +
                    "        if (isFeedbackContracted) {\n" +
                    "            var contentElement = feedbackContainer.firstElementChild;\n" +
                    "            var contentStyle = contentElement.currentStyle || window.getComputedStyle(contentElement);\n" +
                    "            var contentMarginTop = contentStyle.marginTop;\n" +
                    "            var contentMarginBottom = contentStyle.marginBottom;\n" +
                    "            var contentHeight = contentElement.scrollHeight + \"px\";\n" +
                    "\n" +
                    "            feedbackContainer.style.height = contentHeight;\n" +
                    "            feedbackContainer.style.marginBottom = contentMarginBottom;\n" +
                    "\n" +
                    "            if (feedbackContainer.previousElementSibling.classList.contains(\"multipleone\")) {\n" +
                    "                feedbackContainer.style.marginTop = \"10px\";\n" +
                    "            }\n" +
                    "        } else {\n" +
                    "            feedbackContainer.style.height = \"0px\";\n" +
                    "            feedbackContainer.style.marginTop = \"0px\";\n" +
                    "            feedbackContainer.style.marginBottom = \"0px\";\n" +
                    "        }\n" +
                    "    }\n" +
                    "</script>\n"
    }
}
