/*
 * Routes a click on a list row to one of two adapters, chosen by the kind passed at construction.
 * Kind 0 hands the item to the recipient adapter's click callback; any other kind wraps a search
 * result in a unit item and pushes it to the search adapter's event subject.
 */
package adapter.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.search.UnifiedSearchViewModel;

import app.ui.listitems.ListItem;

import search.results2.SearchResultsAdapter;

/**
 * Click listener shared by two adapters; {@code kind} selects the owning adapter and the type of
 * the clicked item.
 **/
public final class ItemClickListener implements View.OnClickListener {

    /**
     * Must agree with the runtime types of owner and item, since onClick casts both according to
     * it; a mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object item;

    public ItemClickListener(RecyclerView.Adapter owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                RecipientAdapter adapter = (RecipientAdapter) owner;
                RecipientItemViewModel clickedItem = (RecipientItemViewModel) item;
                adapter.getOnItemClick().invoke(clickedItem);
                break;
            }
            default: {
                SearchResultsAdapter adapter = (SearchResultsAdapter) owner;
                UnifiedSearchViewModel.UnitSearchResult result = (UnifiedSearchViewModel.UnitSearchResult) item;
                adapter.getEventSubject().onNext(new ListItem.UnitItem(result));
                break;
            }

        }
    }

}
