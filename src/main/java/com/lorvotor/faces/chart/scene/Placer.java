/*
 * Moves text labels that allow several alignments so they overlap earlier labels as little as
 * possible. place first walks the scene node list in order, tracking the current clip rectangle
 * and font, and wraps each eligible Text3D in a Proxy holding its measured size, viewport anchor
 * and clip. It then handles the proxies in list order and scores candidate alignments against
 * labels already placed. Each label's chosen rectangle and alignment are written back, so later
 * labels are scored against the final positions of earlier ones.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.Alignment;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.chart.renderkit.awt.TextSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Placer {

    private Viewer viewer;
    private Rectangle2i viewport;

    public Placer(Viewer viewer) {
        this.viewer = viewer;
        this.viewport = viewer.getViewport();
    }

    private boolean verbose = false;

    /**
     * Rejects bounds not fully inside the label's clip with Integer.MIN_VALUE. Otherwise it
     * subtracts the overlap area with each proxy ahead of this one in the list. It stops when it
     * reaches the proxy itself, which must be in the list, and a score of 0 means no overlap.
     */
    private int score(Proxy placeable, Rectangle2i bounds, List placeables) {
        if (!placeable.getClip().contains(bounds)) {
            return Integer.MIN_VALUE;
        }
        Iterator it = placeables.iterator();
        Proxy placed = (Proxy)it.next();
        int score = 0;
        while (placed != placeable) {
            if (bounds.intersects(placed.getBounds())) {
                if (verbose) { //DEBUG
                    TraceHelper.info(this, ((Text3D)placeable.getPlaceable()).string + " conflicts " + ((Text3D)placed.getPlaceable()).string);
                }
                int left = Math.max(bounds.x, placed.getBounds().x);
                int top = Math.max(bounds.y, placed.getBounds().y);
                int right = Math.min(bounds.x + bounds.w, placed.getBounds().x + placed.getBounds().w);
                int bottom = Math.min(bounds.y + bounds.h, placed.getBounds().y + placed.getBounds().h);
                // For example, bounds (0,0,20,10) against a placed (10,6,20,10) overlap from x 10
                // to 20 and y 6 to 10, costing 10 * 4 = 40.
                int area = (right-left)*(bottom-top);

                score -= area;
            }
            placed = (Proxy)it.next();
        }
        return score;
    }

    // candidate alignments, tried in this order
    private static int[] alignments;
    static {
        alignments = new int[9];
        alignments[0] = Alignment.LEFT_BOTTOM;
        alignments[1] = Alignment.LEFT_CENTER;
        alignments[2] = Alignment.RIGHT_BOTTOM;
        alignments[3] = Alignment.RIGHT_CENTER;
        alignments[4] = Alignment.CENTER_TOP;
        alignments[5] = Alignment.RIGHT_TOP;
        alignments[6] = Alignment.LEFT_TOP;
        alignments[7] = Alignment.CENTER_BOTTOM;
        alignments[8] = Alignment.CENTER_CENTER;
    }

    /**
     * nodes may mix Rectangle2i clip changes, RenderableNodes whose style sets the measuring font,
     * and Text3D labels; their order decides which clip and font apply to each label.
     */
    public void place(List nodes) {

        List placeables = new ArrayList();
        TextSize textSize = new TextSize();
        StyleNode styleNode = null;
        Rectangle2i clip = viewport;

        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            Object object = it.next();
            // A rectangle applies as the clip to every label after it until the next rectangle;
            // before the first, the whole viewport is used.
            if (object instanceof Rectangle2i) {
				clip  = (Rectangle2i)object;
            }
            if (object instanceof RenderableNode) {
                RenderableNode renderableNode = (RenderableNode)object;
                if (renderableNode.getStyleNode() != styleNode) {
                    styleNode = renderableNode.getStyleNode();
                    textSize.setFont(styleNode.getFont());
                }
            }
            if (object instanceof Text3D) {
                Text3D text3D = (Text3D)object;
                // Only labels with a mask that offers more than their present alignment are
                // placed; fixed labels are left as they are and do not count as obstacles.
                if (text3D.getAlignmentMask() != 0 && text3D.getAlignmentMask() != text3D.getAlignment()) {
		                Rectangle2i bounds = textSize.getStringBounds(text3D.string);
		                Vector3f anchor = viewer.toViewport(null, text3D.origin);
		                placeables.add(new Proxy((IPlaceable)object, bounds, anchor, clip));
                }
            }
        }

        Rectangle2i bounds;
        int alignment;

        it = placeables.iterator();
        while (it.hasNext()) {
            // A fresh rectangle per label matters because setBounds stores this object in the
            // proxy.
            bounds = new Rectangle2i();
            Proxy placeable = (Proxy)it.next();
            int best_alignment = placeable.getAlignment();
            Alignment.align(bounds, placeable.getAnchor(), placeable.getBounds(), best_alignment);
            int best_score = score(placeable, bounds, placeables);
            if (verbose) { //DEBUG
                TraceHelper.info(this, " initial alignment " + best_alignment + " " + best_score);
            }
            // The search ends as soon as a candidate reaches score 0, since no better score is
            // possible.
            for (int i = 0; i < alignments.length && best_score != 0; ++i) {
                alignment = alignments[i];
                if (alignment != placeable.getAlignment() && (alignment & placeable.getAlignmentMask()) != 0) {
                    Alignment.align(bounds, placeable.getAnchor(), placeable.getBounds(), alignment);
                    int score = score(placeable, bounds, placeables);
                    if (verbose) { //DEBUG
                        TraceHelper.info(this, " testing alignment " + alignment + " " + score);
                    }
                    // Strictly greater, so ties keep the earlier choice.
                    if (score > best_score) {
                        best_score = score;
                        best_alignment = alignment;
                    }
                }
            }

            if (verbose) {
                Text3D text3D = (Text3D)placeable.getPlaceable();
                TraceHelper.info(this, " placing alignment " + best_alignment + " " + best_score + " (" + text3D.string + ")");
            }
            // Aligning again is needed because bounds still holds the last candidate tried, not
            // necessarily the best one.
            Alignment.align(bounds, placeable.getAnchor(), placeable.getBounds(), best_alignment);
            placeable.setBounds(bounds);
            placeable.setAlignment(best_alignment);
        }
    }
}
