/*
 * Routes each received byte packet to the handler object bound to one parameter id, once the
 * caller has supplied the Android context and every view through the constructor. handleData reads
 * byte 2 as a command group and byte 3 as a parameter id. It picks the matching view and handler
 * field, passes the context, the view or views and the whole packet to setArguments, then calls
 * dispatch. Ids 27, 29, 31, 33 and 35 pass three views and also raise a per-id boolean flag. The
 * isPrimarySet, isGyroAngleLevelSet, isGyroShock1LevelSet and isGyroShock2LevelSet methods return
 * four of those flags. Handler objects are created with the dispatcher and reused for every packet
 * with the same id, and a null view makes its id a no-op.
 */
package com.alrorio.author.authorconfig.viewdispatch;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alrorio.author.authorconfig.command.view.SeekBarBinder;
import com.alrorio.author.authorconfig.command.view.SeekBarBinderB;
import com.alrorio.author.authorconfig.command.view.SeekBarBinderC;
import com.alrorio.author.authorconfig.command.view.ShockBinder;
import com.alrorio.author.authorconfig.command.view.ShockLevelBinder;
import com.alrorio.author.authorconfig.command.view.SwitchBinder;
import com.alrorio.author.authorconfig.command.view.SwitchBinderB;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandA;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandB;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandC;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandD;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandE;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandF;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandG;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandH;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandI;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandJ;
import com.alrorio.author.authorconfig.command.view.SwitchStateCommandK;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinder;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinderAlt;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinderB;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinderC;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinderD;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinderE;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinderF;
import com.alrorio.author.authorconfig.command.view.TextFieldByteBinderG;
import com.alrorio.author.authorconfig.command.view.ValueTextCommand;

/**
 * Routing is its only job: every field is fixed at construction except receivedData and the five
 * flags, which handleData updates. Views are stored only by the constructor and no setter exists,
 * so a screen that rebuilds its views needs a new dispatcher before packets can reach the new
 * ones.
 */
public class ViewDispatcher {

    /**
     * Handed unchanged to every handler's setArguments; apart from the log lines, the dispatcher
     * itself never reads it.
     */
    Context           context ;
    /**
     * Holds the packet from the latest handleData call and is overwritten by the next one; this
     * same array reference is what the chosen handler receives. It needs at least four elements,
     * because indexes 2 and 3 are read before any length check.
     */
    byte[]            receivedData;
    /**
     * Views for the single-view parameter ids; the number in each name equals the byte 3 value
     * that routes to it in the 0x76 group, so view8 serves id 8. Any of them may be null, and
     * packets for that id are then dropped without error.
     */
    View              view8 ;
    View              view3 ;
    View              view10 ;
    View              view6 ;
    View              view2 ;
    View              view9 ;
    View              view7 ;
    View              view5 ;
    View              view4 ;
    View              view22 ;
    View              view23 ;
    View              view24 ;
    View              view21 ;
    View              view11 ;
    View              view12 ;
    View              view13 ;
    View              view14 ;
    View              view15 ;
    View              view16 ;
    View              view18 ;
    View              view19 ;
    View              view20 ;
    /**
     * Triplets for ids 27, 29, 31, 33 and 35: all three views of a triplet go into one
     * setArguments call, but only the First view is null-checked, so Second and Third are passed
     * on as given, null or not.
     */
    View              view27First ;
    View              view27Second ;
    View              view27Third ;
    View              view29First ;
    View              view29Second ;
    View              view29Third ;
    View              view31First ;
    View              view31Second ;
    View              view31Third ;
    View              view33First ;
    View              view33Second ;
    View              view33Third ;
    View              view35First ;
    View              view35Second ;
    View              view35Third ;
    /**
     * One handler per parameter id, with the field number matching the id, so handlerParam2 serves
     * id 2; each is created with the dispatcher and reused for every later packet with that id.
     * handleData always calls setArguments on an object right before its dispatch, so keep that
     * pairing when adding an id.
     */
    SwitchStateCommandG handlerParam2  = new SwitchStateCommandG();
    TextFieldByteBinder handlerParam8  = new TextFieldByteBinder();
    SwitchStateCommandD handlerParam3 = new SwitchStateCommandD();
    /**
     * Assigned in the instance initializer on the next line rather than inline; Java runs field
     * initializers and initializer blocks in textual order before the constructor body, so the
     * object exists before any handleData call, just as with an inline assignment.
     */
    SwitchStateCommandE handlerParam10  ;
    { handlerParam10 = new SwitchStateCommandE();} ;
    SwitchStateCommandF handlerParam6 = new SwitchStateCommandF();
    SwitchStateCommandH handlerParam9 = new SwitchStateCommandH();
    SwitchStateCommandA      handlerParam7  = new SwitchStateCommandA();
    SwitchStateCommandB      handlerParam5 = new SwitchStateCommandB();
    SwitchStateCommandC handlerParam4 = new SwitchStateCommandC();
    SwitchBinderB       handlerParam22 = new SwitchBinderB();
    SwitchStateCommandJ  handlerParam23 = new SwitchStateCommandJ();
    SwitchStateCommandI  handlerParam24 = new SwitchStateCommandI();
    ValueTextCommand     handlerParam21 = new ValueTextCommand();
    TextFieldByteBinderG handlerParam11 = new TextFieldByteBinderG();
    TextFieldByteBinderF handlerParam12 = new TextFieldByteBinderF();
    SwitchBinder handlerParam13 = new SwitchBinder();
    TextFieldByteBinderC handlerParam14 = new TextFieldByteBinderC();
    TextFieldByteBinderD handlerParam15 = new TextFieldByteBinderD();
    SwitchStateCommandK handlerParam16 = new SwitchStateCommandK();
    TextFieldByteBinderB handlerParam18 = new TextFieldByteBinderB();
    TextFieldByteBinderAlt handlerParam19 = new TextFieldByteBinderAlt();
    TextFieldByteBinderE handlerParam20 = new TextFieldByteBinderE();
    SeekBarBinderB handlerParam27 = new SeekBarBinderB();
    /**
     * Same initializer-block pattern as handlerParam10; the handler is ready before the
     * constructor body stores the views.
     */
    SeekBarBinder handlerParam29;
    { handlerParam29 = new SeekBarBinder(); };
    /**
     * Also set in an initializer block; this is the handler that id 31 reaches, together with the
     * view31 triplet.
     */
    ShockLevelBinder handlerParam31;
    { handlerParam31 = new ShockLevelBinder(); };
    SeekBarBinderC handlerParam33 = new SeekBarBinderC();
    ShockBinder handlerParam35 = new ShockBinder();
    /**
     * Turns true only after handlerParam27.dispatch returns for an id-27 packet whose view27First
     * is non-null. No shown code sets it back to false, so it records that such a packet arrived
     * at least once. If dispatch throws, the assignment is skipped and the flag keeps its old
     * value.
     */
    boolean primarySet = false;
    /**
     * Same rule for id 29 and handlerParam29: set after dispatch returns, never cleared in this
     * class.
     */
    boolean gyroAngleLevelSet = false;
    /**
     * Same rule for id 31 and handlerParam31.
     */
    boolean gyroShock1LevelSet = false;
    /**
     * Same rule for id 33 and handlerParam33.
     */
    boolean gyroShock2LevelSet = false;
    /**
     * Same rule for id 35 and handlerParam35.
     */
    boolean gyroOnSet = false;

    /**
     * Takes every view by position. All 37 parameters share the type View, so swapping two
     * arguments still compiles but sends one id's packets to another id's view. The order is the
     * singles 8, 3, 10, 6, 2, 9, 7, 5, 4, 22, 23, 24, 21, 11 to 16, 18, 19 and 20, then the
     * triplets for 27, 29, 31, 33 and 35. Nothing is checked here, so null is accepted for any id
     * the screen lacks.
     */
    public ViewDispatcher(Context context , View view8p , View view3p , View view10p , View view6p , View view2p , View view9p , View view7p , View view5p , View view4p , View view22p , View view23p , View view24p , View view21p, View view11p, View view12p, View view13p, View view14p, View view15p, View view16p, View view18p, View view19p, View view20p, View view27Firstp, View view27Secondp, View view27Thirdp, View view29Firstp, View view29Secondp, View view29Thirdp, View view31Firstp, View view31Secondp, View view31Thirdp, View view33Firstp, View view33Secondp, View view33Thirdp, View view35Firstp, View view35Secondp, View view35Thirdp ) {
        this.context = context ;
        this.view8 = view8p ;
        this.view3 = view3p ;
        this.view10 = view10p ;
        this.view6 = view6p ;
        this.view2 = view2p ;
        this.view9 = view9p ;
        this.view7 = view7p ;
        this.view5 = view5p ;
        this.view4 = view4p ;
        this.view22 = view22p ;
        this.view23 = view23p ;
        this.view24 = view24p ;
        this.view21 = view21p ;
        this.view11 = view11p ;
        this.view12 = view12p ;
        this.view13 = view13p ;
        this.view14 = view14p ;
        this.view15 = view15p ;
        this.view16 = view16p ;
        this.view18 = view18p ;
        this.view19 = view19p ;
        this.view20 = view20p ;
        this.view27First = view27Firstp ;
        this.view27Second = view27Secondp ;
        this.view27Third = view27Thirdp ;
        this.view29First = view29Firstp ;
        this.view29Second = view29Secondp ;
        this.view29Third = view29Thirdp ;
        this.view31First = view31Firstp ;
        this.view31Second = view31Secondp ;
        this.view31Third = view31Thirdp ;
        this.view33First = view33Firstp ;
        this.view33Second = view33Secondp ;
        this.view33Third = view33Thirdp ;
        this.view35First = view35Firstp ;
        this.view35Second = view35Secondp ;
        this.view35Third = view35Thirdp ;
    }

    /**
     * Runs at most one handler per packet and returns with no effect when the group or id has no
     * case or the matching first view is null. A null array throws NullPointerException. An array
     * of length 3 fails with ArrayIndexOutOfBoundsException only when byte 2 is 0x75 or 0x76, at
     * the read of index 3.
     */
    public void handleData(byte[] receivedData) {
        // Stored before the switch so the field, the log lines and the handler all see this
        // packet; the previous packet's reference is dropped here.
        this.receivedData = receivedData ;
        // byte 2 selects the command group, byte 3 the parameter id
        switch(this.receivedData[2]) {
            // The switch promotes the signed byte to int, so it must hold exactly 0x75, which is
            // 117; a raw byte of 0xF5 reads as -11 and matches no case. In this group only byte 3
            // equal to 13 is acted on, and it reaches the same handlerParam13 and view13 as id 13
            // in the 0x76 group; any other id is ignored.
            case 0x75:
                if ( this.receivedData[3] == 13 && view13 != null ) {
                    Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                    Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view13.getId()+"  Myresult  = "+ this.receivedData );
                    this.handlerParam13.setArguments(context,view13, this.receivedData);
                    this.handlerParam13.dispatch();
                }
                // Stops fall-through: without it, a packet whose bytes 2 and 3 are 0x75 and 8
                // would continue into the 0x76 case, read byte 3 again and dispatch handlerParam8
                // to view8.
                break ;
            // Main group: byte 3 picks the parameter id. Ids with no case here, such as 1, 17, 25
            // or 28, skip the whole inner switch, so nothing is dispatched and no flag changes.
            case 0x76:
                switch(this.receivedData[3]) {
                    // Cases are matched by value, so their order has no effect; they follow the
                    // constructor's parameter order, which makes it easy to check that each case
                    // uses the view stored from the matching argument.
                    case 8:
                        // Every single-view case has this shape: skip on a null view, log, bind
                        // context, view and packet, then dispatch. getId is called only after the
                        // null check, so a missing view cannot make the log line throw.
                        if ( view8 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view8.getId()+"  Myresult  = "+ this.receivedData );
                            // dispatch takes no parameters, so this setArguments call is the only
                            // way the packet and view reach the handler for this dispatch.
                            this.handlerParam8.setArguments(context,view8,this.receivedData);
                            this.handlerParam8.dispatch();
                        }
                        break ;
                    case 3:
                        if ( view3 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view3.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam3.setArguments(context,view3,this.receivedData);
                            this.handlerParam3.dispatch();
                        }
                        break ;
                    case 10:
                        if ( view10 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view10.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam10.setArguments(context,view10,this.receivedData);
                            this.handlerParam10.dispatch();
                        }
                        break ;
                    case 6:
                        if ( view6 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view6.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam6.setArguments(context,view6,this.receivedData);
                            this.handlerParam6.dispatch();
                        }
                        break ;
                    case 2:
                        if ( view2 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view2.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam2.setArguments(context,view2,this.receivedData);
                            this.handlerParam2.dispatch();

                        }
                        break ;
                    case 9:
                        if ( view9 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view9.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam9.setArguments(context,view9,this.receivedData);
                            this.handlerParam9.dispatch();
                        }
                        break ;
                    case 7:
                        if ( view7 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view7.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam7.setArguments(context,view7,this.receivedData);
                            this.handlerParam7.dispatch();
                        }
                        break ;
                    case 5:
                        if ( view5 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view5.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam5.setArguments(context,view5,this.receivedData);
                            this.handlerParam5.dispatch();
                        }
                        break ;
                    case 4:
                        if ( view4 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view4.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam4.setArguments(context,view4, this.receivedData);
                            this.handlerParam4.dispatch();
                        }
                        break ;
                    case 22:
                        if ( view22 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view22.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam22.setArguments(context,view22, this.receivedData);
                            this.handlerParam22.dispatch();
                        }
                        break ;
                    case 23:
                        if ( view23 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view23.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam23.setArguments(context,view23, this.receivedData);
                            this.handlerParam23.dispatch();
                        }
                        break ;
                    case 24:
                        if ( view24 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view24.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam24.setArguments(context,view24, this.receivedData);
                            this.handlerParam24.dispatch();
                        }
                        break ;
                    case 21:
                        if ( view21 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view21.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam21.setArguments(context,view21, this.receivedData);
                            this.handlerParam21.dispatch();
                        }
                        break ;
                    case 11:
                        if ( view11 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view11.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam11.setArguments(context,view11, this.receivedData);
                            this.handlerParam11.dispatch();
                        }
                        break ;
                    case 12:
                        if ( view12 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view12.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam12.setArguments(context,view12, this.receivedData);
                            this.handlerParam12.dispatch();
                        }
                        break ;
                    // Same handler and view as id 13 in the 0x75 group, so packets from either
                    // group end up in handlerParam13 with view13.
                    case 13:
                        if ( view13 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view13.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam13.setArguments(context,view13, this.receivedData);
                            this.handlerParam13.dispatch();
                        }
                        break ;
                    case 14:
                        if ( view14 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view14.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam14.setArguments(context,view14, this.receivedData);
                            this.handlerParam14.dispatch();
                        }
                        break ;
                    case 15:
                        if ( view15 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view15.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam15.setArguments(context,view15, this.receivedData);
                            this.handlerParam15.dispatch();
                        }
                        break ;
                    case 16:
                        if ( view16 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view16.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam16.setArguments(context,view16, this.receivedData);
                            this.handlerParam16.dispatch();
                        }
                        break ;
                    case 18:
                        if ( view18 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view18.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam18.setArguments(context,view18, this.receivedData);
                            this.handlerParam18.dispatch();
                        }
                        break ;
                    case 19:
                        if ( view19 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view19.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam19.setArguments(context,view19, this.receivedData);
                            this.handlerParam19.dispatch();
                        }
                        break ;
                    case 20:
                        if ( view20 != null ) {
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3] );
                            Log.e("xxcxcxxx"," --->   CreateViewFromDatas    context = "+context+"  Id  = "+view20.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam20.setArguments(context,view20, this.receivedData);
                            this.handlerParam20.dispatch();
                        }
                        break ;
                    // Three-view ids differ from the single ones in two ways: setArguments takes
                    // three views before the packet, and a flag is set after dispatch. For
                    // example, a packet with 0x76 at byte 2 and 27 at byte 3, with view27First
                    // present, sends view27First, view27Second and view27Third to handlerParam27,
                    // dispatches, and from then on isPrimarySet returns true.
                    case 27:
                        // Only the first view of the triplet decides whether the id is handled;
                        // with view27First null, primarySet stays false even if the other two
                        // views exist.
                        if ( view27First != null ) {
                            Log.e("10101010"," <----   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3]);
                            Log.e("10101010"," <----   CreateViewFromDatas    context = "+context+"  Id  = "+view27First.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam27.setArguments(context, view27First, view27Second ,view27Third ,this.receivedData);
                            this.handlerParam27.dispatch();
                            // Placed after dispatch, so it is reached only when dispatch returns
                            // normally.
                            this.primarySet = true;
                        }
                        break ;
                    // Same pattern for id 29 with handlerParam29 and gyroAngleLevelSet; the extra
                    // first log line here and in cases 31, 33 and 35 is a fixed string that
                    // carries no packet data.
                    case 29:
                        if ( view29First != null ) {
                            Log.e("10101010zzzss"," <----   PARAM_ID_GYRO_ANGLE_LEVEL = ");
                            Log.e("10101010zzz"," <----   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3]);
                            Log.e("10101010zzz"," <----   CreateViewFromDatas    context = "+context+"  Id  = "+view29First.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam29.setArguments(context, view29First, view29Second ,view29Third ,this.receivedData);
                            this.handlerParam29.dispatch();
                            this.gyroAngleLevelSet = true;
                        }
                        break ;
                    case 31:
                        if ( view31First != null ) {
                            Log.e("10101010zzzss"," <----   PARAM_ID_GYRO_SHOCK1_LEVEL = ");
                            Log.e("10101010zzz"," <----   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3]);
                            Log.e("10101010zzz"," <----   CreateViewFromDatas    context = "+context+"  Id  = "+view31First.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam31.setArguments(context, view31First, view31Second ,view31Third ,this.receivedData);
                            this.handlerParam31.dispatch();
                            this.gyroShock1LevelSet = true;
                        }
                        break ;
                    case 33:
                        if ( view33First != null ) {
                            Log.e("10101010zzzss"," <----   PARAM_ID_GYRO_SHOCK2_LEVEL = ");
                            Log.e("10101010zzz"," <----   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3]);
                            Log.e("10101010zzz"," <----   CreateViewFromDatas    context = "+context+"  Id  = "+view33First.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam33.setArguments(context, view33First, view33Second ,view33Third ,this.receivedData);
                            this.handlerParam33.dispatch();
                            this.gyroShock2LevelSet = true;
                        }
                        break ;
                    case 35:
                        if ( view35First != null ) {
                            Log.e("10101010zzzss"," <----   PARAM_ID_GYRO_ON = ");
                            Log.e("10101010zzz"," <----   CreateViewFromDatas  2  Myresult[3] = "+receivedData[3]);
                            Log.e("10101010zzz"," <----   CreateViewFromDatas    context = "+context+"  Id  = "+view35First.getId()+"  Myresult  = "+ this.receivedData );
                            this.handlerParam35.setArguments(context, view35First, view35Second ,view35Third ,this.receivedData);
                            this.handlerParam35.dispatch();
                            this.gyroOnSet = true;
                        }
                        break ;
                }
                // Ends the 0x76 group. As the last case it has no effect now, but a group added
                // after it would otherwise also run for 0x76 packets.
                break ;
        }
    }

    /**
     * Reports whether an id-27 packet with a non-null view27First has had its dispatch return
     * since this dispatcher was built; a new dispatcher returns false.
     */
    public boolean isPrimarySet() {
        return primarySet;
    }

    /**
     * True once an id-29 packet reached handlerParam29 and its dispatch returned; packets for
     * other ids never change it.
     */
    public boolean isGyroAngleLevelSet() {
        return gyroAngleLevelSet;
    }

    /**
     * True once an id-31 packet reached handlerParam31 and its dispatch returned; stays true for
     * the life of this dispatcher.
     */
    public boolean isGyroShock1LevelSet() {
        return gyroShock1LevelSet;
    }

    /**
     * True once an id-33 packet reached handlerParam33 and its dispatch returned; like the other
     * flags, it is never reset here.
     */
    public boolean isGyroShock2LevelSet() {
        return gyroShock2LevelSet;
    }
}
