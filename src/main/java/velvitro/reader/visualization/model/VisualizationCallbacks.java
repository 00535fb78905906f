/*
 * Result callbacks for the repository: loading yields a list of Visualization objects, hiding
 * yields a VisualizationItem, and each reports failure as a message string.
 */
package velvitro.reader.visualization.model;

import java.util.List;

import velvitro.reader.visualization.model.local.Visualization;
import velvitro.reader.visualization.model.network.dto.VisualizationItem;

public interface VisualizationCallbacks {

    interface LoadCallback {
        void onSuccess(List<Visualization> visualizations);
        void onError(String message);
    }

    interface HideCallback {
        void onSuccess(VisualizationItem visualizationItem);
        void onError(String message);
    }
}
