package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dorbetec.garut.model.PublicationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over rows of publications: each row shows its publications side by side as
 * KioskItemViews, one per column, and a shorter last row keeps the cells the width of the others.
 * Downloads started from a cell go through the product service.
 */
public class PublicationListAdapter extends BaseAdapter implements PublicationFilter {
    public Activity activity;
    public List<PublicationRow> rows;
    public PublicationDownloadController productService;

    public PublicationListAdapter(Activity activity, List<PublicationRow> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    /**
     * Used by the cells built after this call.
     */
    public void setProductService(PublicationDownloadController productService) {
        this.productService = productService;
    }

    /**
     * The activity a recreated screen hands over: the controller and the cells drawn from now on
     * use it.
     */
    public void updateActivity(Activity activity) {
        this.activity = activity;
        if (productService != null) {
            productService.setActivity(activity);
        }
    }

    public void setRows(List<PublicationRow> rows) {
        this.rows = rows;
    }

    @Override
    public List<PublicationModel> getPublicationsById(int id) {
        List<PublicationModel> results = new ArrayList<>();
        for (PublicationRow row : rows) {
            for (PublicationModel publication : row.getPublications()) {
                if (publication.getId() == id) {
                    results.add(publication);
                }
            }
        }
        return results;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The column count is the size of the first row. A recycled row is kept only when it shows the
     * same publications; otherwise the cells are built again, since a KioskItemView sets its title
     * and date once.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<PublicationModel> items = rows.get(position).getPublications();
        int columns = Math.max(rows.get(0).getPublications().size(), items.size());
        if (convertView instanceof LinearLayout && showsSame((LinearLayout) convertView, items)) {
            LinearLayout rowView = (LinearLayout) convertView;
            for (int i = 0; i < items.size(); i++) {
                KioskItemView cell = (KioskItemView) rowView.getChildAt(i);
                cell.setActivity(activity);
                cell.setView(cell);
            }
            return rowView;
        }
        LinearLayout rowView = new LinearLayout(activity);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < columns; i++) {
            View cell;
            if (i < items.size()) {
                KioskItemView itemView = new KioskItemView(activity, items.get(i), productService, false);
                itemView.setView(itemView);
                cell = itemView;
            } else {
                cell = new View(activity);
            }
            rowView.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return rowView;
    }

    public final boolean showsSame(LinearLayout rowView, List<PublicationModel> items) {
        if (rowView.getChildCount() < items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            View cell = rowView.getChildAt(i);
            if (!(cell instanceof KioskItemView) || ((KioskItemView) cell).getModel() != items.get(i)) {
                return false;
            }
        }
        return true;
    }
}
