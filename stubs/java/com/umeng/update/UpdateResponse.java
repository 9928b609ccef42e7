// Stand-in for the Umeng update SDK's update details (no registry serves it). The app never reads
// one, and the stand-in agent never has one to give.
package com.umeng.update;

public class UpdateResponse {
}
