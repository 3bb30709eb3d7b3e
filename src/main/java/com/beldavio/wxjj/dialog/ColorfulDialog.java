/*
 * Flattens the configured templates into one list, turns it into labels and check states for
 * MenuDialog, and remembers the index tapped. Nothing changes until save, which turns that index
 * into the current template; getTemplate then returns it.
 */
package com.beldavio.wxjj.dialog;

import android.content.Context;

import com.beldavio.wxjj.entity.ColorfulTemplate;
import com.beldavio.wxjj.utils.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the picture card templates (a group's templates in its place), the current one checked.
 * A tap picks one and closes the list; save then makes the pick the dialog's template.
 */
public class ColorfulDialog extends MenuDialog {

	private final List<ColorfulTemplate> templates;
	private ColorfulTemplate template;
	/**
	 * -1 until an item is tapped, so save without a tap keeps the old template.
	 */
	private int picked = -1;

	public ColorfulDialog(Context context, ColorfulTemplate template) {
		this(context, template, leaves(ConfigManager.getInstance(context).getTemplates()));
	}

	private ColorfulDialog(Context context, ColorfulTemplate template, List<ColorfulTemplate> templates) {
		// The check states are computed once here, so reopening the dialog still marks the
		// template it was built with.
		super(context, labels(templates), checks(templates, template));
		this.templates = templates;
		this.template = template;
		setOnItemClickListener(new ItemActionCallback() {
			@Override
			public void onItemClick(int index) {
				picked = index;
			}
		});
	}

	/** Takes the template picked, if any. */
	public void save() {
		// Guards against no pick (-1) as well as an index outside the list.
		if (picked >= 0 && picked < templates.size()) {
			template = templates.get(picked);
		}
	}

	public ColorfulTemplate getTemplate() {
		return template;
	}

	/**
	 * Groups (groupType 1) are replaced by their children, recursively, in place: [A, group(B, C),
	 * D] becomes [A, B, C, D].
	 */
	private static List<ColorfulTemplate> leaves(List<ColorfulTemplate> templates) {
		List<ColorfulTemplate> list = new ArrayList<ColorfulTemplate>();
		for (ColorfulTemplate template : templates) {
			if (template.groupType == 1) {
				list.addAll(leaves(template.children));
			} else {
				list.add(template);
			}
		}
		return list;
	}

	private static String[] labels(List<ColorfulTemplate> templates) {
		String[] labels = new String[templates.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = templates.get(i).buttonLabel;
		}
		return labels;
	}

	private static Boolean[] checks(List<ColorfulTemplate> templates, ColorfulTemplate current) {
		Boolean[] checked = new Boolean[templates.size()];
		for (int i = 0; i < checked.length; i++) {
			// Every entry is a non-null Boolean, so each row shows a check box; the match is by
			// id, and with no current template all are unchecked.
			checked[i] = current != null && templates.get(i).id.equals(current.id);
		}
		return checked;
	}
}
