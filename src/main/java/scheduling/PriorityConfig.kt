/*
 * The scheduling values for one priority: delta, maxAllowedDelay and the flags it needs.
 */
package scheduling

data class PriorityConfig(
    val delta: Long,
    val maxAllowedDelay: Long,
    val flags: Set<ScheduleFlag>
)
