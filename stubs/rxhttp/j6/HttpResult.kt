// Stand-in for the HTTP helper library's HttpResult (its shrunk package j6): one result with its data.
package j6

class HttpResult<T>(val data: T)
