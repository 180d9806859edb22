/*
 * Pairs a clock object with PriorityConfigs keyed by event priority.
 */
package scheduling

import transport.EventPriority

data class SchedulerSettings(
    val clock: Any,
    val configs: Map<EventPriority, PriorityConfig>
)
