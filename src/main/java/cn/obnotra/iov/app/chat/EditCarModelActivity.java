/*
 * Manages the user's custom car permission templates, called scenes in the UI. The screen lists
 * the templates with a count of enabled permissions and lets the user create, edit or delete them.
 * One list instance is shared by the activity and its inner adapter. setPermissionList() refills
 * that list in place from the group data store and notifies the adapter, and it runs on create, on
 * resume and after each delete. Creating a template stores it first, then opens the permission
 * editor with the new id. Tapping a row opens the same editor for that template.
 */
package cn.obnotra.iov.app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class EditCarModelActivity extends BaseActivity {
    @InjectView(R.id.car_permission_model_list)
    ListView modelListView;
    private CarModelAdapter mCarModelAdapter;
    /**
     * This same instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission =
            new ArrayList<CircleCarPermissionTemplate>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_car_model_activity);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("编辑场景");
        setPageInfoStatic();
        setHeaderRightTextBtn("新建");

        mCarModelAdapter = new CarModelAdapter(mActivity, circleCarPermission);
        modelListView.setAdapter(mCarModelAdapter);

        setPermissionList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume means edits made in the permission editor show up when the user
        // returns to this list.
        setPermissionList();
    }

    private void setPermissionList() {
        // Clearing and refilling in place keeps the adapter's reference valid;
        // notifyDataSetChanged() then redraws the rows.
        circleCarPermission.clear();
        circleCarPermission.addAll(getAppHelper().getGroupData().getCarPermissionCustomTemplateList(getUserId_2()));
        mCarModelAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.header_right_text_btn)
    void onCreateModel() {
        // The layout is inflated with no parent, and the 32 padding is applied as raw pixels on
        // the left and right only.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.car_permission_create_dialog, null);
        final Dialog mDialog = new Dialog(mActivity);
        int paddingPx = 32;
        view.setPadding(paddingPx, 0, paddingPx, 0);
        // The dialog is shown first, and then its window background is made transparent and the
        // custom view is set.
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(view);

        final EditText content = (EditText) view.findViewById(R.id.alert_dialog_content_tv);
        Button cancel = (Button) view.findViewById(R.id.alert_dialog_right_btn);
        // In this layout the left button confirms and the right button cancels.
        Button ok = (Button) view.findViewById(R.id.alert_dialog_left_btn);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String modelStr = content.getText().toString().trim();
                // A blank or whitespace-only name keeps the dialog open and only shows a toast.
                if (MyTextUtils.isEmpty(modelStr)) {
                    ToastUtils.show(mActivity, "请输入场景名称");
                } else {
                    mDialog.dismiss();

                    CircleCarPermissionTemplate carPermission = new CircleCarPermissionTemplate();
                    carPermission.templateName = modelStr;
                    // A null id from the store means the template was not saved, so the editor is
                    // opened only when an id comes back, and that id is set on the object first.
                    String templateId = getAppHelper().getGroupData().addCircleCarPermissionTemplate(getUserId_2(), carPermission);
                    if (templateId != null) {
                        carPermission.templateId = templateId;

                        ActivityNav.chat().startUpdateCarPermission(mActivity, carPermission, mPageInfo);
                    } else {
                        ToastUtils.show(mActivity, "创建失败");
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    class CarModelAdapter extends BaseAdapter {
        private List<CircleCarPermissionTemplate> mModelList;
        private LayoutInflater inflater = null;

        public CarModelAdapter(Context context, ArrayList<CircleCarPermissionTemplate> modelList) {
            mModelList = modelList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mModelList == null ? 0 : mModelList.size();
        }

        @Override
        public CircleCarPermissionTemplate getItem(int i) {
            return mModelList == null ? null : mModelList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return mModelList == null ? null : i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is stored in the view's tag, so a recycled row reuses its bound views
            // instead of binding them again.
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.edit_car_model_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CircleCarPermissionTemplate bean = getItem(position);
            holder.modelName.setText(bean.templateName);
            // Counts how many of the nine permission fields are on; for example, position and fuel
            // on with the rest off gives "2", and zero shows an empty label.
            int num = 0;
            String[] permission = new String[] { bean.permissionCarPosition, bean.permissionCarStatus,
                    bean.permissionFuel, bean.permissionMile,bean.permissionFire,bean.permissionHit,
                    bean.permissionViolation, bean.permissionMaintain,bean.permissionReview };
            for (int i = 0; i < permission.length; i++) {
                if (CircleCarPermissionTemplate.isPermissionOn(permission[i])) {
                    num += 1;
                }
            }
            holder.modelNumber.setText(num == 0 ? "" : String.valueOf(num));
            holder.modelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own template object is passed to the editor, with the same page
                    // info as for a new template.
                    ActivityNav.chat().startUpdateCarPermission(mActivity, bean, mPageInfo);
                }
            });
            holder.modelLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showAlertDialogChoose(mActivity, "提示", "确认删除" + bean.templateName + "?","确定", "取消",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Cancel just dismisses. Confirm deletes by template id and, only on
                            // success, dismisses and reloads the list. On failure, a toast is
                            // shown and the code does not dismiss the dialog itself.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialogInterface.dismiss();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    boolean isDeleted = getAppHelper().getGroupData().deleteCircleCarPermissionTemplate(getUserId_2(), bean.templateId);
                                    if (isDeleted) {
                                        dialogInterface.dismiss();
                                        setPermissionList();
                                    } else {
                                        ToastUtils.show(mActivity, "删除失败");
                                    }

                                    break;
                            }
                        }
                    });
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the editor.
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Binds the row's container, name and count views through ButterKnife against the inflated
         * item view.
         */
        public class ViewHolder {
            @InjectView(R.id.car_permission_model)
            LinearLayout modelLayout;
            @InjectView(R.id.car_permission_model_name)
            TextView modelName;
            @InjectView(R.id.car_permission_model_number)
            TextView modelNumber;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
