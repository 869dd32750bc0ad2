attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec2 a_texCoord0;

uniform mat4 u_worldTrans;
uniform mat4 u_projViewTrans;

varying vec2 v_texCoord;
varying vec3 v_worldPosition;
varying vec3 v_normal;
// the planet's spin axis in world space: the normal map's tangents run around it
varying vec3 v_axis;

void main() {
    vec4 world = u_worldTrans * vec4(a_position, 1.0);
    v_worldPosition = world.xyz;
    v_normal = (u_worldTrans * vec4(a_normal, 0.0)).xyz;
    v_axis = (u_worldTrans * vec4(0.0, 1.0, 0.0, 0.0)).xyz;
    v_texCoord = a_texCoord0;
    gl_Position = u_projViewTrans * world;
}
