/*
 * Request codes for startActivityForResult, each a distinct single bit, so a result can be matched
 * to its request.
 */
package app.constants;

/**
 * Activity的startActivityForResult操作的Request Code常量<br>
 */
public interface RequestCodes {
    int REQUEST_CODE = 0x0004;
    int REQUEST_TEAM_MEMBER = 0x0008;
    int REQUEST_TEAM_AIT_MEMBER = 0x0010;
    int REQUEST_TEAM_VIDEO = 0x0020;
}
