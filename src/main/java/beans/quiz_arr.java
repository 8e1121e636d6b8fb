/*
 * Holds one drag-and-drop quiz row as public fields with getters and setters: a target value
 * s_obj1, four choice values obj_obj1 to obj_obj4, a string resource obj_name, and two raw sound
 * resources. Dragdrop builds the rows and accepts a dropped image only when that image's choice
 * value equals s_obj1. Implementing Serializable allows rows to be passed as Serializable extras.
 */
package beans;

import java.io.Serializable;

public class quiz_arr implements Serializable {


    /**
     * The choice values are 1-based indexes into Dragdrop's obj_arr, and s_obj1 is a 1-based index
     * into its s_arr.
     */
    public int s_obj1,
    obj_obj1,
    obj_obj3,
    obj_obj2,
    drag_obj_name,
    drag_obj_name_sound,
    obj_obj4;

    /**
     * This field is boxed, so unlike the others it can hold null. Dragdrop passes string resource
     * ids here.
     */
    public Integer obj_name;



    /**
     * The parameter order differs from the field declaration order: s_obj1, then the choices in
     * numeric order, then obj_name, drag_obj_name and drag_obj_name_sound.
     */
    public quiz_arr(int s_obj1, int obj_obj1, int obj_obj2, int obj_obj3, int obj_obj4,
                    Integer obj_name, int drag_obj_name, int drag_obj_name_sound) {
        this.s_obj1 = s_obj1;
        this.obj_obj1 = obj_obj1;
        this.obj_obj2 = obj_obj2;
        this.obj_obj3 = obj_obj3;
        this.obj_obj4 = obj_obj4;
        this.obj_name = obj_name;
        this.drag_obj_name = drag_obj_name;
        this.drag_obj_name_sound = drag_obj_name_sound;
    }

    public int getS_obj1() {
        return s_obj1;
    }

    public void setS_obj1(int s_obj1) {
        this.s_obj1 = s_obj1;
    }

    public int getObj_obj1() {
        return obj_obj1;
    }

    public void setObj_obj1(int obj_obj1) {
        this.obj_obj1 = obj_obj1;
    }

    public int getObj_obj3() {
        return obj_obj3;
    }

    public void setObj_obj3(int obj_obj3) {
        this.obj_obj3 = obj_obj3;
    }

    public int getObj_obj2() {
        return obj_obj2;
    }

    public void setObj_obj2(int obj_obj2) {
        this.obj_obj2 = obj_obj2;
    }

    public int getObj_obj4() {
        return obj_obj4;
    }

    public void setObj_obj4(int obj_obj4) {
        this.obj_obj4 = obj_obj4;
    }

    public Integer getObj_name() {
        return obj_name;
    }

    public void setObj_name(Integer obj_name) {
        this.obj_name = obj_name;
    }

    public int getDrag_obj_name() {
        return drag_obj_name;
    }

    public void setDrag_obj_name(int drag_obj_name) {
        this.drag_obj_name = drag_obj_name;
    }

    public int getDrag_obj_name_sound() {
        return drag_obj_name_sound;
    }

    public void setDrag_obj_name_sound(int drag_obj_name_sound) {
        this.drag_obj_name_sound = drag_obj_name_sound;
    }

}
