/*
 * Calls start on the injected ParserThread and DbParsingThread from the constructor, so both begin
 * as soon as Spring creates this component.
 */
package kr.dorronia.eyesvmsg.controller;

import java.util.Queue;

import kr.dorronia.eyesvmsg.db.DbParsingThread;
import kr.dorronia.eyesvmsg.db.ParserThread;

import org.springframework.stereotype.Component;

/**
 * ParseController
 */
@Component("parseController")
public class ParseController {
    public ParseController(Queue<String> packetQ, ParserThread parserThread, DbParsingThread dbParsingThread) {
        parserThread.start();
        dbParsingThread.start();
     }
}
