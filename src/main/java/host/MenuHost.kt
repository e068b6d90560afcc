package host

/** The activity that hosts the menu screens (MainActivity). */
interface MenuHost
