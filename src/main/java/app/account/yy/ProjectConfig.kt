/*
 * Holds a project's name and app key, with a channel that defaults to yy.
 */
package app.account.yy

class ProjectConfig(val projectName: String, val appKey: String) {

    var channel: String  = "yy"
}
