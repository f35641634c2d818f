/*
 * Builds and loads the HTML page for a drag-and-drop question, where the user pairs answer
 * elements by tapping them. Invoking the renderer registers the view model as the page's Android
 * JavaScript object and generates one highlight class per configured colour. It then embeds the
 * question markup together with a script that manages selection. Each tap ends with
 * idPairsUpdatedByUser receiving the current pairs. The container stays transparent until the
 * page's populate function replays a list of pairs and fades it in.
 */
package question.dragdrop

import androidx.core.content.ContextCompat
import colors.toHexColor
import com.ixnolor.android.application.R
import java.lang.ref.WeakReference
import locale.LocaleUtils2

/**
 * Runs as a plain no-argument function, so it can be passed wherever such a callback is expected.
 * The fragment and the question markup are fixed at construction.
 */
class DragDropRenderer(
    private val view: DragAndDropQuestionFragment,
    private val dragAndDropCode: String
) : () -> Unit {

  /**
   * Does nothing when the fragment has no context, since every colour and string is resolved from
   * it.
   */
  override fun invoke() {
    view.apply {
      context?.let {
        // The script reaches idPairsUpdatedByUser through the name Android, so this name must
        // match the one used in JSInterface.
        binding.expandableAnswer.javascriptInterfaces[viewModel] = "Android"
        // One CSS class per pair index, each with its own highlight colour
        val selectedBackgrounds = try {
          // A missing or unreadable colour array falls back to an empty array, giving no select
          // classes and an empty index pool in the script.
          it.resources.getStringArray(R.array.question_drag_and_drop_answer_bgs_selected)
        } catch (e: Throwable) {
          null
        } ?: emptyArray()
        var selectClasses = ""
        for (i in selectedBackgrounds.indices) {
          // For colours [c0, c1] this yields .select0 and .select1. Each index is the pair index
          // the script later assigns, so both members of a pair share one colour.
          selectClasses += ".select$i { background: ${selectedBackgrounds[i]}; }"
        }
        // The script hands out pair indices from a pool holding each colour index twice, so with 3
        // colours it starts as [0,0,1,1,2,2]. The first element of a pair disables the unselected
        // elements of its own data-odd or data-even group, so the partner must come from the other
        // group; the second selection re-enables everything. Deselecting either member clears both
        // elements sharing its select class and returns the index to the front of the pool once
        // per element. getAnswers sends [first, second] id pairs sorted by index, with second null
        // for an unfinished pair.
        binding.expandableAnswer.html = """
<!DOCTYPE html>
<html dir="${if (LocaleUtils2.isRtl()) "rtl" else "ltr"}">
<head>
${sharedViewModel.getTag()}
<style>
${sharedViewModel.getDescription(true)}

#container {
width: 100%;
text-align: ${if (LocaleUtils2.isRtl()) "right" else "left"};
margin: 0 -2px;
opacity: 0;
}

@keyframes fadein {
from { opacity: 0; }
to   { opacity: 1; }
}

.fade-in {
animation: fadein 0.3s;
opacity: 1!important;
}

.answer {
    color: ${ContextCompat.getColor(it, R.color.question_dragndrop_answer_text).toHexColor()} !important;
    display: inline-block;
    padding: 8px 10px !important;
    margin: 4px !important;
    background: ${ContextCompat.getColor(it, R.color.question_dragndrop_answer_bg_neutral).toHexColor()};
    border-radius: 4px;
    min-width: 44px;
    word-break: break-all;
    word-wrap: break-word;
    transition: opacity 0.3s;
    min-height: 22px !important;
}

.answer.selected {
    color: ${ContextCompat.getColor(it, R.color.question_dragndrop_answer_text_selected).toHexColor()} !important;
}

.selected {
opacity: 1 !important;
}

.no-transition {
transition: none !important;
}

.disabled {
-webkit-tap-highlight-color: rgba(0,0,0,0) !important;
opacity: 0.5;
color: grey !important;
transition: opacity 0.3s;
}
${sharedViewModel.getDisplayName(it)}
${selectClasses}
</style>
</head>
<body>
<div id="container">
$dragAndDropCode
</div>
<script>
var initialIndices = getInitialIndices(${selectedBackgrounds.size});
var answers = document.querySelectorAll(".answer");
var odd = document.querySelectorAll("[data-odd]");
var even = document.querySelectorAll("[data-even]");
var order;
var indices;
var singleSelectedEl;

resetVars();

var JSInterface = {
answers: function(message) {
Android.idPairsUpdatedByUser(JSON.stringify(message));
}
}

for (var i = 0; i < answers.length; i++) {
var answer = answers[i];
answer.addEventListener("click", function() {
answerClicked(this);
});
}

function fadeIn() {
document.getElementById('container').classList.add('fade-in');
setTimeout(enableTransitions, 300);
}

function answerClicked(el) {
el.classList.remove('no-transition');
if (el.classList.contains('selected')) {
deselect(el);
} else if (!el.classList.contains('disabled')){
select(el);
}
notifyNative();
}

function enableElements(els, enable) {
for (var i = 0; i < els.length; i++) {
var el = els[i];
if (enable) {
el.classList.remove("disabled");
} else if (!el.classList.contains('selected')) {
el.classList.add("disabled");
}
}
}

function select(el) {
var index = indices.shift();
el.setAttribute('data-index', index);
el.setAttribute('data-order', order);
el.classList.add("selected");
el.classList.add("select" + index);

if (singleSelectedEl != null) {
setSingleSelectedEl(null);
enableElements(answers, true);
} else {
setSingleSelectedEl(el);
if (el.hasAttribute('data-odd')) {
enableElements(odd, false);
enableElements(even, true);
} else {
enableElements(odd, true);
enableElements(even, false);
}
}

order ++;
}

function setSingleSelectedEl(elOrNull) {
singleSelectedEl = elOrNull;
if (elOrNull == null) {
enableElements(answers, true);
}
}

function deselect(el) {
if (singleSelectedEl != null && singleSelectedEl != el) {
deselect(singleSelectedEl)
}

setSingleSelectedEl(null);

var index = el.getAttribute('data-index');
var selectClass = 'select' + index;
var selectedElements = document.querySelectorAll('.' + selectClass);
for (var a = 0; a < selectedElements.length; a++) {
var selectedElement = selectedElements[a];
selectedElement.classList.remove('selected');
selectedElement.classList.remove(selectClass);
indices.unshift(index)
}
}

function notifyNative() {
if(typeof(JSInterface) != 'undefined' && typeof(JSInterface.answers) != 'undefined') {
JSInterface.answers(getAnswers());
}
}

function getInitialIndices(limit) {
var indices = [];
for(var i = 0; i < limit; i++) {
for(var a = 0; a < 2; a++) {
indices.push(i);
}
}

return indices;
}

function populate(idPairs) {
var container = document.getElementById('container');
reset();
for(var i = 0; i < idPairs.length; i ++) {
var idPair = idPairs[i];
var firstId = idPair[0];
selectByDataId(firstId);
if (idPair.length < 2) {
continue;
}

var secondId = idPair[1];
selectByDataId(secondId);
}
fadeIn();
}

function selectByDataId(id) {
var el = document.querySelector("[data-id='" + id + "']");
if (el != null && el != undefined) {
select(el);
}
}

function reset() {
resetVars();
deselectAll();
}

function resetVars() {
order = 0;
indices = initialIndices.slice();
setSingleSelectedEl(null);
}

function deselectAll() {
for(var i = 0; i < answers.length; i ++) {
var answer = answers[i];
answer.removeAttribute('data-index');
answer.removeAttribute('data-order');
answer.className = "answer no-transition";
}
enableElements(answers, true);
}

function enableTransitions() {
for(var i = 0; i < answers.length; i ++) {
var answer = answers[i];
answer.classList.remove("no-transition");
}
}

function getAnswers() {
var userAnswers = [];
var processedIds = [];
for(var i = 0; i < answers.length; i ++) {
var answer = answers[i];
if (!answer.classList.contains('selected')) {
continue;
}

var selectClass = "select" + answer.getAttribute("data-index");
var els = document.querySelectorAll('.' + selectClass);
if (els.length < 1) {
continue;
}

var first = els[0].getAttribute('data-id');
if (processedIds.indexOf(first) >= 0 ) {
continue;
}

var order = els[0].getAttribute('data-index');
processedIds.push(first);
var userAnswer = {
order: order,
first: first,
second: null
};
userAnswers.push(userAnswer);

if (els.length < 2) {
continue;
}

var second = els[1].getAttribute('data-id')
processedIds.push(second);
userAnswer.second = second;
}

userAnswers.sort(function(a, b){
if (parseInt(a.order) < parseInt(b.order)) return -1;
if (parseInt(a.order) > parseInt(b.order)) return 1;
return 0;
});

var finalAnswers = [];
for (var i = 0; i < userAnswers.length; i ++) {
finalAnswers.push([userAnswers[i].first, userAnswers[i].second]);
}

return finalAnswers;
}
</script>
</body>
</html>
""".trimIndent()
        // When the underlying WebView is absent, the scroll bar setting is skipped.
        binding.expandableAnswer.getWebView()?.isHorizontalScrollBarEnabled = false
        // The callback holds the fragment only through a weak reference, so a pending render does
        // not keep the fragment reachable.
        binding.expandableAnswer.onHtmlFinishedRendering = WebViewLoadedCallback(WeakReference(this))
      }
    }
  }

}
