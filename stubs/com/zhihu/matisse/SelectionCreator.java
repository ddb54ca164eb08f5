package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.Set;

/**
 * Small stand-in for the Matisse picker library's selection builder (not served here): keeps the
 * choices in SelectionSpec, and forResult starts the system's picker for them.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec = SelectionSpec.getInstance();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        // Each choose() starts a new selection; excludePath is not a selection setting and stays.
        spec.mimeTypes = mimeTypes;
        spec.showSingleMediaType = false;
        spec.maxSelectable = 1;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        spec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    // The system's picker has no filters, counter or image engine of Matisse's: these keep nothing.
    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // No check here, unlike Matisse, which throws IllegalArgumentException below 1.
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /**
     * Starts the system's content picker for the chosen MIME types; the result comes back to the
     * host's onActivityResult with requestCode.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[spec.mimeTypes.size()];
        boolean allImages = true;
        int i = 0;
        for (MimeType mimeType : spec.mimeTypes) {
            types[i++] = mimeType.toString();
            allImages = allImages && mimeType.toString().startsWith("image/");
        }
        if (types.length == 1) {
            intent.setType(types[0]);
        } else {
            intent.setType(allImages ? "image/*" : "*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        if (spec.maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        matisse.startActivityForResult(intent, requestCode);
    }
}
