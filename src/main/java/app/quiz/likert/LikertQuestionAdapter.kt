/*
 * Lists Likert questions, and each row holds a title and a nested list of answers shown through
 * LikertAnswerAdapter. Every bind builds a new layout manager and a new answer adapter for the
 * row. It takes label translations from the first LikertScales scale whose resolved labels match
 * the answers. When the nested adapter emits a selection, this adapter writes it into
 * selectedAnswers, rebinds the row and emits the question position with the chosen value on
 * selectionFlow. orientation, answerWidth and selectedAnswers are read at bind time, so changes
 * show only after a rebind.
 */
package app.quiz.likert

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseAdapter
import app.model3.EditableItem
import com.ixnolor.android.application.databinding.RecyclerSectionBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.util2.decodeBase64

class LikertQuestionAdapter(fragment: Fragment) :
    BaseAdapter<LikertQuestionAdapter.QuestionViewHolder>(fragment) {
    var orientation: Int = 0
    var answerWidth = 0
    /**
     * Holds one slot per question position with the chosen answer index, or null for none.
     */
    var selectedAnswers: Array<Int?>? = null

    init {
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        setHasStableIds(true)
    }

    val selectionSubject = PublishSubject.create<Pair<Int, Int>>()
    val selectionFlow: Observable<Pair<Int, Int>> = selectionSubject.hide()
    val items = mutableListOf<EditableItem>()

    inner class QuestionViewHolder(val binding: RecyclerSectionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids come from each item's own id, and a position with no item gets -1.
     */
    override fun getItemId(position: Int): Long = items.getOrNull(position)?.getId()?.toLong() ?: -1L

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        with(holder.binding) {
            // The name is stored base64-encoded, and a null name shows an empty title.
            titleText.text = item.getName()?.decodeBase64() ?: ""
            // -1 matches no answer position, so nothing is drawn checked when this question has no
            // stored answer.
            val selectedIndex = selectedAnswers?.getOrNull(position) ?: -1
            with(recyclerView) {
                layoutManager =
                    LinearLayoutManager(
                        context,
                        orientation,
                        false
                    )
                // Without a block or answers, the nested list gets no new adapter on this bind.
                item.getBlock()?.getAnswers()?.let { answers ->
                    // first scale whose labels match the answers in the same order
                    val translations =
                        LikertScales.allScales
                            .asSequence()
                            .map(TranslationMapper(context))
                            .firstOrNull { translationMap ->
                                answers.size ==
                                        translationMap.size &&
                                        answers
                                            .withIndex()
                                            .all { (index, answer) ->
                                                answer.value == translationMap.keys.toList()[index]
                                            }
                            }

                    // A new answer adapter on each bind carries this question's stored choice in
                    // as selectedIndex.
                    val adapter =
                        LikertAnswerAdapter(
                            answers,
                            selectedIndex,
                            orientation,
                            answerWidth,
                            translations
                        )

                    adapter.selectionFlow.subscribe {
                            val oldSelection = selectedAnswers?.getOrNull(position)

                            val selection = selectedAnswers

                            // With no selectedAnswers array the choice is not stored, but the row
                            // is still rebound and the pair is still emitted.
                            selection?.set(
                                position,
                                it
                            )
                            // Rebinding rebuilds the nested adapter from the updated array, which
                            // moves the checked icon.
                            notifyItemChanged(position)
                            if (oldSelection != null) {
                                notifyItemChanged(oldSelection)
                            }
                            // The pair (question index, chosen bar) goes on to the page, e.g. (2, 4).
                            selectionSubject.onNext(position to it)
                        }

                    setAdapter(adapter)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder =
        QuestionViewHolder(
            RecyclerSectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
}
