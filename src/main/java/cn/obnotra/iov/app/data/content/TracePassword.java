package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * The track gesture password. Status "10" means a pattern is set, "2" means the user chose to
 * go without one; an empty status means the user has not decided yet.
 */
@Table(idColumnName = "_id", tableName = "trace_password")
public class TracePassword extends TableContent {
    public static final String STATUS_NOT_SET = "2";
    public static final String STATUS_SET = "10";

    @Column(name = "user_id")
    public String userId = "";
    @Column(name = "trace_password_status")
    public String tracePasswordStatus = "";
    @Column(name = "trace_password_data")
    public byte[] tracePasswordData;

    public boolean isPasswordSetted() {
        return STATUS_SET.equals(tracePasswordStatus)
                && tracePasswordData != null && tracePasswordData.length > 0;
    }
}
