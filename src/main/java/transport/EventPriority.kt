/*
 * Event priorities that SchedulerSettings uses as the keys of its configs.
 */
package transport

enum class EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
