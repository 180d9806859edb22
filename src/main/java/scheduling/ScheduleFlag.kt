/*
 * Conditions that a scheduled job may need; DEVICE_IDLE is the only one.
 */
package scheduling

enum class ScheduleFlag {
    DEVICE_IDLE
}
