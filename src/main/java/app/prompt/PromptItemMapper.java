/*
 * Converts a tree of prompt options into a matching tree of dialog items through one lazily
 * created shared mapper. toDialogItem copies the icon, title, description, badge count, screenshot
 * flag and identifier. It picks a header item for order -1 and recurses into sub-options, passing
 * the new item as their parent.
 */
package app.prompt;

import dialog.HeaderDialogItem;

import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.invocationdialog.InstabugDialogItem;

import java.util.ArrayList;

public class PromptItemMapper {
    public static PromptItemMapper instance;

    public PromptItemMapper() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one mapper.
     */
    public static synchronized PromptItemMapper getInstance() {
        if (instance == null)
            instance = new PromptItemMapper();
        return instance;
    }

    public InstabugDialogItem toDialogItem(PluginPromptOption promptOption, InstabugDialogItem parent) {
        InstabugDialogItem dialogItem;
        // An order of -1 marks a header row
        if (promptOption.getOrder() == -1) {
            dialogItem = new HeaderDialogItem();
            dialogItem.setOrder(-1);
        } else {
            dialogItem = new InstabugDialogItem();
            dialogItem.setOrder(promptOption.getOrder());
        }

        dialogItem.setResDrawable(promptOption.getIcon());
        dialogItem.setTitle(promptOption.getTitle());
        dialogItem.setDescription(promptOption.getDescription());
        dialogItem.setBadge(promptOption.getNotificationCount());
        dialogItem.setInitialScreenshotRequired(promptOption.isInitialScreenshotRequired());
        dialogItem.setParent(parent);

        ArrayList<PluginPromptOption> subOptions = promptOption.getSubOptions();
        ArrayList<InstabugDialogItem> subItems = new ArrayList<>();
        // A null sub-option list gives an empty list, and null entries are skipped, so sub-options
        // [a, null, b] give two sub-items.
        for (int i = 0; i < (subOptions != null ? subOptions.size() : 0); i++)
            if (subOptions.get(i) != null)
                subItems.add(toDialogItem(subOptions.get(i), dialogItem));

        dialogItem.setSubItems(subItems);
        dialogItem.setIdentifier(promptOption.getPromptOptionIdentifier());

        return dialogItem;
    }
}
