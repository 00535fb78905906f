/*
 * Binds the row holder's fields to views in its layout and attaches click handlers, then undoes
 * both on unbind. Three views, the thumbnail, the container and the delete icon, get a
 * DebouncingOnClickListener that forwards to the holder's onClick, and their references are kept
 * so unbind can detach them. The constructor throws if a required view is missing or has the wrong
 * type, and a second unbind returns early.
 */
package velvitro.reader.visualization.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.SelectableImageView;

public class VisualizationRowViewHolder_ViewBinding implements Unbinder {
    private VisualizationRowViewHolder target;

    private View thumbnailView;

    private View containerView;

    private View deleteView;

    public VisualizationRowViewHolder_ViewBinding(final VisualizationRowViewHolder target, View source) {
        this.target = target;
        // findRequiredView fails with an error naming the description string when the id is not in
        // the layout, so every listed id must exist.
        View view = Utils.findRequiredView(source, R.id.visualization_thumbnail, "field 'visualizationThumbnail' and method 'onClick'");
        // castView checks the found view against the field's type before assigning it.
        target.visualizationThumbnail = Utils.castView(view, R.id.visualization_thumbnail, "field 'visualizationThumbnail'", SelectableImageView.class);
        this.thumbnailView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after a previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler are looked up and cast in a single step.
        target.visualizationTitle = Utils.findRequiredViewAsType(source, R.id.visualization_title, "field 'visualizationTitle'", TextView.class);
        target.visualizationAuthor = Utils.findRequiredViewAsType(source, R.id.visualization_author, "field 'visualizationAuthor'", TextView.class);
        target.visualizationLabelStatus = Utils.findRequiredViewAsType(source, R.id.visualization_label_status, "field 'visualizationLabelStatus'", TextView.class);
        target.visualizationDate = Utils.findRequiredViewAsType(source, R.id.visualization_date, "field 'visualizationDate'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.container_list_item, "field 'containerListItem' and method 'onClick'");
        target.containerListItem = Utils.castView(view1, R.id.container_list_item, "field 'containerListItem'", ConstraintLayout.class);
        this.containerView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.visualizationFormat = Utils.findRequiredViewAsType(source, R.id.visualization_format, "field 'visualizationFormat'", AppCompatImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.visualization_delete, "field 'imDelete' and method 'onClick'");
        target.imDelete = Utils.castView(view2, R.id.visualization_delete, "field 'imDelete'", AppCompatImageView.class);
        this.deleteView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target and clearing the field first turns any repeated unbind into a no-op.
        VisualizationRowViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // After this the holder's view fields are null, so its setters must not be called on an
        // unbound holder.
        target.visualizationThumbnail = null;
        target.visualizationTitle = null;
        target.visualizationAuthor = null;
        target.visualizationLabelStatus = null;
        target.visualizationDate = null;
        target.containerListItem = null;
        target.visualizationFormat = null;
        target.imDelete = null;

        // Listeners are removed from the stored views so they no longer call into the holder.
        thumbnailView.setOnClickListener(null);
        thumbnailView = null;
        containerView.setOnClickListener(null);
        containerView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
