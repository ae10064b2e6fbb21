/*
 * Maps an integer project type code to a vehicle kind (motorcycle, electric motorcycle, car or
 * electric car), with UNKNOWN held at -1.
 */
package net.fennora.carman.sdk_communication.M2P;

public enum MIProjectType {

    UNKNOWN(-1),
    MI_PROJECT_TYPE_MOTOR(0) ,// 摩托车
    MI_PROJECT_TYPE_MOTOR_ELEC(1),// 电动摩托车
    MI_PROJECT_TYPE_AUTO(2),// 汽车
    MI_PROJECT_TYPE_AUTO_ELEC(3);// 电动汽车

    private final int type;

    MIProjectType(int type) {
        this.type = type;
    }

    /**
     * Matches codes 0 to 3 only. Any other value, including UNKNOWN's own -1, throws
     * IllegalArgumentException rather than returning UNKNOWN.
     */
    public static MIProjectType convert(int project_type) {
        if (project_type == MI_PROJECT_TYPE_MOTOR.type) {
            return MI_PROJECT_TYPE_MOTOR;
        } else if (project_type == MI_PROJECT_TYPE_MOTOR_ELEC.type) {
            return MI_PROJECT_TYPE_MOTOR_ELEC;
        } else if (project_type == MI_PROJECT_TYPE_AUTO.type) {
            return MI_PROJECT_TYPE_AUTO;
        } else if (project_type == MI_PROJECT_TYPE_AUTO_ELEC.type) {
            return MI_PROJECT_TYPE_AUTO_ELEC;
        } else {
            throw new IllegalArgumentException(" not valid project_type:" + project_type);
        }
    }
}
